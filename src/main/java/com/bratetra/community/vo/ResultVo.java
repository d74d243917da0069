/*
 * An empty serializable class with a type parameter T.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class ResultVo<T> implements Serializable {

	private static final long serialVersionUID = 1L;

}
