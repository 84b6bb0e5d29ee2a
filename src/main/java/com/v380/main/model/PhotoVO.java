package com.v380.main.model;

import java.io.Serializable;

/**
 * A picture in the album: its file, whether it is ticked and whether the tick box shows.
 */
public class PhotoVO implements Serializable {
	private String url;
	private boolean check;
	private boolean hide;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public boolean isCheck() { return check; }
	public void setCheck(boolean check) { this.check = check; }
	public boolean isHide() { return hide; }
	public void setHide(boolean hide) { this.hide = hide; }
}
