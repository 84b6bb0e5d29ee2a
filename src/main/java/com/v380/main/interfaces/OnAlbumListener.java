/*
 * Item callback; AlbumFragment implements it and passes itself to both adapters.
 */
package com.v380.main.interfaces;

public interface OnAlbumListener {
    public void checked(int index);
}
