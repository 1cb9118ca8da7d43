/*
 * Holds a timed live entry with address and state; broadCastEntities nests further entries of this
 * same type.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;

/*时间、直播*/
public class BroadCastEntity implements Serializable {

	public String id;
	public String name;
	public String time;
	public String m;
	public String week;
	public String liveAddress;
	public String state;

	public ArrayList<BroadCastEntity> broadCastEntities=new ArrayList<>();


}
