package com.vellanor.bean.group;

import java.io.Serializable;

/**
 * A picture with text of a group-buy ticket.
 */
public class TextImgDesc implements Serializable {

    private static final long serialVersionUID = 1L;

}
