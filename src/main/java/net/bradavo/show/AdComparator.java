package net.bradavo.show;

import java.util.Comparator;

import net.bradavo.show.model.AdItem;

/**
 * Comparator that orders ads by descending priority.
 * 
 */
class AdComparator implements Comparator {
	final AdWallManager owner;
	AdComparator(AdWallManager owner){this.owner=owner;}
	/**
	 * Compare ads using their priority.
	 * 
	 * @param adapter1
	 *            the first ad
	 * @param adapter2
	 *            the second ad
	 * @return -1 if adapter1 has higher priority, 0 if adapter1 and adapter2 have
	 *         equal priority, 1 if adapter2 has higher priority
	 */
	public int compareByPriority(AdItem adapter1, AdItem adapter2) {
		return (adapter1.status < adapter2.status ) ? 1 : (adapter1.status > adapter2.status ? -1 : 0);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPriority((AdItem) lhs, (AdItem) rhs);
	}

}
