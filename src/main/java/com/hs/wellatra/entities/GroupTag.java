/*
 * Serializable pair of a title and an expanding flag, with equality and hashing over both.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

public class GroupTag implements
		Serializable {
	private static final long serialVersionUID = -4436351506922067637L;
	private String title;
    private boolean expanding;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpanding() {
        return expanding;
    }

    public void setExpanding(boolean expanding) {
        this.expanding = expanding;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The flag adds 1231 for true or 1237 for false. Example: expanding true with a null title
		// gives 31*1+1231 = 1262, then 31*1262+0 = 39122.
		result = prime * result + (expanding ? 1231 : 1237);
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupTag other = (GroupTag) obj;
		// expanding is part of equality, so toggling a tag makes it unequal to its earlier copy.
		if (expanding != other.expanding)
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "GroupTag [title=" + title + ", expanding=" + expanding + "]";
	}
    
}
