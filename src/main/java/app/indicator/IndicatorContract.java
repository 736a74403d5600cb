/*
 * Declares no methods; DotIndicator implements it as a shared type.
 */
package app.indicator;

public interface IndicatorContract {

}
