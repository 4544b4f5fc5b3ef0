package io.belriza;

/**
 * Limits the choice to milliseconds and seconds; each constant prints the same text as its Unit.
 */
public enum TimeUnitGroup {
    MILLISECONDS(Unit.MILLISECONDS),
    SECONDS(Unit.SECONDS);

    private TimeUnitGroup(Unit base) {
        this.base = base;
    }

    private final Unit base;

    Unit toUnit() {
        return base;
    }

    @Override
    public String toString() {
        return base.toString();
    }
}
