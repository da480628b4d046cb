/*
 * Receives a monthly fee typed in the rule input and appends it, with a per-month suffix, to
 * ChargingRulesActivity's rule list. It then has that list redrawn.
 */
package com.milevia.tytb.leader;

// 月租收费标准输入回调
class MonthlyRuleInputListener implements RuleInputCallback {

	final ChargingRulesActivity activity;
	
	MonthlyRuleInputListener(ChargingRulesActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onRuleEntered(String rule) {
		// The entered value is kept in ruleName and listed with the monthly suffix, so "300" shows
		// as "300元/月".
		activity.ruleName=rule;
		//将收费标准加入listview
		activity.rules.add(activity.ruleName+"元/月");
		activity.refreshRulesAdapter();
		// Called after the add, so the list view picks up the new row.
		activity.rulesAdapter.notifyDataSetChanged();
	}

}
