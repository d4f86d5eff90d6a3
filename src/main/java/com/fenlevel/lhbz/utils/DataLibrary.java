/*
 * Holds one record: an int id, a name and four lists (General items, lists of strings, titles and
 * ImageEntity items), each with a plain getter and setter and no checks. The setters keep the
 * caller's list itself rather than a copy, so later changes to that list show through the getters.
 * Each list stays null until its setter runs.
 */
package com.fenlevel.lhbz.utils;

import com.fenlevel.lhbz.entity.ImageEntity;
import com.fenlevel.lhbz.netentity.General;

import java.util.ArrayList;
import java.util.List;

public class DataLibrary {
	private int id;
	private String Name;
	private ArrayList<General> listOne;
	private ArrayList<List<String>> listFour;
	private ArrayList<String> listTitle;
	private ArrayList<ImageEntity> listimgEntity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<General> getListOne() {
		return listOne;
	}

	public void setListOne(ArrayList<General> listOne) {
		this.listOne = listOne;
	}

	public ArrayList<List<String>> getListFour() {
		return listFour;
	}

	public void setListFour(ArrayList<List<String>> listFour) {
		this.listFour = listFour;
	}

	public ArrayList<String> getListTitle() {
		return listTitle;
	}

	public void setListTitle(ArrayList<String> listTitle) {
		this.listTitle = listTitle;
	}

	public ArrayList<ImageEntity> getListimgEntity() {
		return listimgEntity;
	}

	public void setListimgEntity(ArrayList<ImageEntity> listimgEntity) {
		this.listimgEntity = listimgEntity;
	}

	@Override
	public String toString() {
		// String concatenation prints a null list as the text null instead of throwing, so
		// toString also works on a new, unfilled instance.
		return "DataLibrary [id=" + id + ", Name=" + Name + ", listOne=" + listOne + ", listFour=" + listFour + ", listTitle="
				+ listTitle + ", listimgEntity=" + listimgEntity + "]";
	}

}
