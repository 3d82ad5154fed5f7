/*
 * A plain data holder with twenty String fields and one long field, _time. Each field is read and
 * written through its own getter and setter, and no accessor validates, converts or copies
 * anything. Nothing links the fields to one another, so an instance holds exactly what callers
 * set. Fields that look numeric, such as value, balance or the price fields, are still stored as
 * text, so any arithmetic needs the caller to parse them first.
 */
package com.elrofen.redpage.entity;

public class EntityHB {
	/**
	 * Every String field starts as null, and each getter returns null until its setter has run.
	 * Setters store any argument as given, including null or "", and there is no constructor to
	 * require values up front.
	 */
	private String min_collect_value;
	private String value;
	private String cur_coin;
	private String unit_pirce;
	private String value_price;
	private String cur_coin_price;
	private String trade_type;
	private String trade_type_doc;
	private String trade_no;
	private String record_no;
	private String balance;
	private String attach;
	private String title;
	private String note;
	private String note_1;
	private String note_2;
	private String note_3;
	private String note_4;
	private String note_5;
	private String question_url;
	/**
	 * This is a primitive long, so an unset instance reads 0 rather than null. Callers cannot tell
	 * "never set" from an explicit 0.
	 */
	private long _time;

	public String getNote_3() {
		return note_3;
	}

	public void setNote_3(String note_3) {
		this.note_3 = note_3;
	}

	public String getNote_4() {
		return note_4;
	}

	public void setNote_4(String note_4) {
		this.note_4 = note_4;
	}

	public String getNote_5() {
		return note_5;
	}

	public String getQuestion_url() {
		return question_url;
	}

	public void setQuestion_url(String question_url) {
		this.question_url = question_url;
	}

	/**
	 * This setter for note_5 sits apart from getNote_5, after the question_url pair, so look here
	 * when searching for the note_5 accessors.
	 */
	public void setNote_5(String note_5) {
		this.note_5 = note_5;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMin_collect_value() {
		return min_collect_value;
	}

	public void setMin_collect_value(String min_collect_value) {
		this.min_collect_value = min_collect_value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote_1() {
		return note_1;
	}

	public void setNote_1(String note_1) {
		this.note_1 = note_1;
	}

	public String getNote_2() {
		return note_2;
	}

	public void setNote_2(String note_2) {
		this.note_2 = note_2;
	}

	public String getRecord_no() {
		return record_no;
	}

	public void setRecord_no(String record_no) {
		this.record_no = record_no;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCur_coin() {
		return cur_coin;
	}

	public void setCur_coin(String cur_coin) {
		this.cur_coin = cur_coin;
	}

	public String getUnit_pirce() {
		return unit_pirce;
	}

	public void setUnit_pirce(String unit_pirce) {
		this.unit_pirce = unit_pirce;
	}

	public String getValue_price() {
		return value_price;
	}

	public void setValue_price(String value_price) {
		this.value_price = value_price;
	}

	public String getCur_coin_price() {
		return cur_coin_price;
	}

	public void setCur_coin_price(String cur_coin_price) {
		this.cur_coin_price = cur_coin_price;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getTrade_type_doc() {
		return trade_type_doc;
	}

	public void setTrade_type_doc(String trade_type_doc) {
		this.trade_type_doc = trade_type_doc;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	/**
	 * By JavaBeans naming, get_time/set_time expose a property called "_time" rather than "time".
	 * Tools that map properties by accessor name rely on this spelling.
	 */
	public long get_time() {
		return _time;
	}

	public void set_time(long _time) {
		this._time = _time;
	}

}
