/*
 * Stand-in for MaterialShowcaseView's ShowcaseConfig (see MaterialShowcaseSequence): the pause
 * before each item of a sequence.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
