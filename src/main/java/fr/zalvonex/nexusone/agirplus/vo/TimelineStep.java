/*
 * Ordered wizard steps; each carries an explicit position from 0 to 3 matching its declaration
 * order.
 */
package fr.zalvonex.nexusone.agirplus.vo;

public enum TimelineStep {
    OFFER(0),
    PRODUCT(1),
    CLIENT(2),
    SITE(3);

    private int position;

    TimelineStep(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
