// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common;

public class Pair<X, Y> {

	private final X x;
	private final Y y;

	public Pair(X x, Y y) {
		this.x = x;
		this.y = y;
	}

	public X getX() {
		return x;
	}

	public Y getY() {
		return y;
	}
}
