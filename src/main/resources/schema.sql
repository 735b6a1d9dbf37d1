-- Gift card tables of one merchant's database, created where missing.
CREATE TABLE IF NOT EXISTS card_category (
	category_id VARCHAR(32) PRIMARY KEY,
	merchant_id VARCHAR(32),
	card_name VARCHAR(64),
	card_money BIGINT
);
CREATE TABLE IF NOT EXISTS card_make (
	make_id VARCHAR(32) PRIMARY KEY,
	category_id VARCHAR(32),
	card_id_start VARCHAR(32),
	card_id_end VARCHAR(32),
	make_count BIGINT,
	output_count BIGINT,
	operator VARCHAR(32),
	create_time TIMESTAMP,
	make_status VARCHAR(16),
	valid_date TIMESTAMP,
	merchant_id VARCHAR(32),
	store_id VARCHAR(32),
	bitch_id VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS card_stock (
	card_id VARCHAR(32) PRIMARY KEY,
	merchant_id VARCHAR(32),
	card_status VARCHAR(16),
	account_id VARCHAR(64),
	sale_store_id VARCHAR(32),
	category_id VARCHAR(32),
	make_id VARCHAR(32),
	is_pwd VARCHAR(8),
	password VARCHAR(64),
	init_pwd VARCHAR(64),
	modify_time TIMESTAMP
);
CREATE TABLE IF NOT EXISTS card_account (
	account_id VARCHAR(64) PRIMARY KEY,
	card_id VARCHAR(32),
	merchant_id VARCHAR(32),
	account_balance BIGINT,
	valid_date TIMESTAMP,
	account_status VARCHAR(16)
);
CREATE TABLE IF NOT EXISTS card_record (
	record_id VARCHAR(32) PRIMARY KEY,
	biz_content VARCHAR(64),
	card_id_start VARCHAR(32),
	card_id_end VARCHAR(32),
	pre_status VARCHAR(16),
	curr_status VARCHAR(16),
	record_type VARCHAR(16),
	merchant_id VARCHAR(32),
	operator VARCHAR(32),
	store_id VARCHAR(32),
	create_time TIMESTAMP
);
CREATE TABLE IF NOT EXISTS card_trans (
	trans_id VARCHAR(32) PRIMARY KEY,
	account_id VARCHAR(64),
	card_id VARCHAR(32),
	merchant_id VARCHAR(32),
	trans_time TIMESTAMP,
	trans_money BIGINT,
	pos_id VARCHAR(32),
	store_id VARCHAR(32),
	trans_type VARCHAR(16),
	settle_batch VARCHAR(32),
	settle_status VARCHAR(16),
	operator VARCHAR(32),
	old_trans_id VARCHAR(32),
	trans_status VARCHAR(16),
	biz_content VARCHAR(64),
	balance_pre BIGINT,
	balance_now BIGINT
);
-- card_config: 'manual' sells a card as sold, anything else enables it; a store without a row
-- takes the config of its merchant's default store.
CREATE TABLE IF NOT EXISTS card_config (
	store_id VARCHAR(32) PRIMARY KEY,
	merchant_id VARCHAR(32),
	card_config VARCHAR(16),
	is_default VARCHAR(1)
);
