/*
 * Single switch checked through isParamLimitEnabled; InternalEventParamsFlag implements it.
 */
package app.measurement;

public interface ParamLimitsFlag {
    boolean isParamLimitEnabled();
}
