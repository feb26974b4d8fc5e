/*
 * Walks the entries of the NodeMap that owns the given entry set, returning each node that
 * nextNode yields directly as a Map.Entry.
 */
package unnamed;

import java.util.Map;

public class EntryIterator extends NodeMap.NodeIterator 
{
	public final NodeMap.EntrySet entrySet;
	
	public EntryIterator(NodeMap.EntrySet entrySet)
	{
		// the iterator is an inner class of the map that owns the entry set
		entrySet.map.super(null);
		
		this.entrySet = entrySet;
	}
	
	@Override
	public Map.Entry next() 
	{
		return nextNode();
	}
}
