/*
 * Receives the non-empty rule text confirmed in a ChargingRuleDialog.
 */
package com.milevia.tytb.leader;

public interface RuleInputCallback {
	public void onRuleEntered(String ruleName);
}
