package com.v380.main.model;

import java.io.Serializable;

/**
 * A video in the album: its file and name, whether it is ticked and whether the tick box shows.
 */
public class VideoVO implements Serializable {
	private String url;
	private String name;
	private boolean check;
	private boolean hide;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isCheck() { return check; }
	public void setCheck(boolean check) { this.check = check; }
	public boolean isHide() { return hide; }
	public void setHide(boolean hide) { this.hide = hide; }
}
