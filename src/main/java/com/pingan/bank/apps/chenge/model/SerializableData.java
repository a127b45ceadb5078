/*
 * Wraps the caller's map by reference, not as a copy, so later changes to the map show through
 * until it is serialized. A null map stays null.
 */
package com.pingan.bank.apps.chenge.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 通过Intent传递的数据
 */
public class SerializableData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, String> mapData;

	public SerializableData(HashMap<String, String> mapData) {
		this.mapData = mapData;
	}

	public HashMap<String, String> getMapData() {
		return mapData;
	}
}
