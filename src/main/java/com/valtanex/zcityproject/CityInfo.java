package com.valtanex.zcityproject;

/**
 * 省、市、区的一条记录
 */
public class CityInfo {

	/** 省、市或区的编号 */
	private final String id;
	/** 名称 */
	private final String name;
	/** 上级的编号（区的城市、城市的省份），或城市的首字母 */
	private final String extra;

	public CityInfo(String id, String name) {
		this(id, name, null, null);
	}

	/**
	 * @param unused not kept: DBManager always passes null
	 */
	public CityInfo(String id, String name, String extra, String unused) {
		this.id = id;
		this.name = name;
		this.extra = extra;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getExtra() {
		return extra;
	}
}
