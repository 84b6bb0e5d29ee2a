/*
 * Wraps a PhotoVO list in one Serializable object, which AlbumFragment sends to the photo browser
 * and reads back.
 */
package com.v380.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoListVO implements Serializable {

    private List<PhotoVO> list = new ArrayList<PhotoVO>();

    public List<PhotoVO> getList() {
        return list;
    }

    public void setList(List<PhotoVO> list) {
        this.list = list;
    }


}
