/*
 * Plain holder for one feed item: each field has a getter and a setter, nothing is checked, and
 * any field stays null until something sets it.
 */
package es.quanoren.rss.ign.quicknews;

import android.text.Spanned;

/**
 * Elemento de un feed RSS: lo rellenan las descargas de las listas y de las
 * noticias extendidas.
 */
public class New {
	private String titulo;
	private String autor;
	/**
	 * The date is kept as text as it came and is not parsed here.
	 */
	private String fecha;
	private String linkNoticia;
	/**
	 * A Spanned, so the description is styled text, while every other field is a plain String.
	 */
	private Spanned descripcion;
	private String videoUrl;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getLinkNoticia() {
		return linkNoticia;
	}

	public void setLinkNoticia(String linkNoticia) {
		this.linkNoticia = linkNoticia;
	}

	public Spanned getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(Spanned descripcion) {
		this.descripcion = descripcion;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
