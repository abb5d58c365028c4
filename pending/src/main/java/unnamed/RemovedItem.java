package unnamed;

public final class RemovedItem {
    public final Item item;

    public RemovedItem(Item item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        // Concatenation prints "null" when item is null.
        return "Removed[" + this.item + "]";
    }
}
