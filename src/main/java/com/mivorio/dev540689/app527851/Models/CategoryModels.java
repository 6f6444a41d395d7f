/*
 * Mutable holder for a name, file name and count, all kept as strings. They are filled by the
 * three-argument constructor or by setters after the empty one, and any field left unset stays
 * null.
 */
package com.mivorio.dev540689.app527851.Models;

public class CategoryModels {
    	
    String _name;
	String _fileName;
	String _count;
	
	// constructor
	public CategoryModels() {
		
	}
	
	public CategoryModels(String name, String file, String count){
		this._name = name;
		this._fileName = file;
		this._count = count;
	}

	public String getCount() {
		return _count;
	}

	public String getFileName() {
		return _fileName;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	public String setCount(String count) {
        this._count = count;
		return count;
	}

	public void setFileName(String _fileName) {
		this._fileName = _fileName;
	}

	public void setName(String _name) {
		this._name = _name;
	}

}
