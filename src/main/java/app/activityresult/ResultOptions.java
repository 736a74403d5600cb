/*
 * Holds no state; the launcher constructor accepts one and ignores it.
 */
package app.activityresult;

public class ResultOptions {

}
