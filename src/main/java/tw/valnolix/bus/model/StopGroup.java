package tw.valnolix.bus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The entries of every route at one stop. It wraps its list rather than being one, so that it
 * stays a StopGroup when it goes through an Intent.
 */
public class StopGroup implements Serializable, Iterable<StopEntry> {

    public final ArrayList<StopEntry> entries = new ArrayList<>();

    /**
     * This throws IndexOutOfBoundsException on an empty group. Callers take the name, code and
     * distance from it.
     */
    public StopEntry getFirst() {
        return entries.get(0);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }

    @Override
    public Iterator<StopEntry> iterator() {
        return entries.iterator();
    }
}
