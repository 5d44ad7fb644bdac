/*
 * Declares a public interface that has no methods.
 */
package radio.fm.web.tra.number.progress.bar;

public interface OnProgressBarListener {
}
