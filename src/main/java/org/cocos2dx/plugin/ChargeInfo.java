/*
 * Mutable holder for one charge: the paid amount and its in-game value as strings, plus a sync
 * flag that starts at 0; toString joins all three with commas.
 */
package org.cocos2dx.plugin;

public class ChargeInfo{

	/**充值的金额*/
	private String chargeMoney;
	/**充值后转化成游戏的价值*/
	private String chargeValue;
	/**是否充值（0未充值、1已核实充值 ）**/
	private int synced=0;
	
	public String getChargeMoney() {
		return chargeMoney;
	}
	public void setChargeMoney(String chargeMoney) {
		this.chargeMoney = chargeMoney;
	}
	public String getChargeValue() {
		return chargeValue;
	}
	public void setChargeValue(String chargeValue) {
		this.chargeValue = chargeValue;
	}
	public int getSynced() {
		return synced;
	}
	public void setSynced(int synced) {
		this.synced = synced;
	}
	@Override
	public String toString() {
		// For example money "6", value "60" and synced 1 give "6,60,1".
		return getChargeMoney()+","+getChargeValue()+","+getSynced();
	}
	
}
