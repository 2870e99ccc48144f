package com.galvarex.alive.common.util;

import java.io.Serializable;

/**
 * Two values carried together, e.g. a range (start, end) or two related results.
 */
public class Pair<A, B> implements Serializable {
	private static final long serialVersionUID = 1L;

	private A first;
	private B second;

	public Pair() {
	}

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getfirst() {
		return first;
	}

	public B getsecond() {
		return second;
	}
}
