-- Tables and sample rows of the POS platform stand-in (TransRecord_SqlMap, SoftPosRegister_SqlMap), created where missing.
CREATE TABLE IF NOT EXISTS trans_record (
	trans_id VARCHAR(32) PRIMARY KEY,
	biz_id VARCHAR(64),
	pos_id VARCHAR(32),
	store_id VARCHAR(32),
	batch_id INT,
	rollback VARCHAR(8)
);
CREATE TABLE IF NOT EXISTS soft_pos_register (
	pos_id VARCHAR(32) PRIMARY KEY,
	status VARCHAR(16)
);
INSERT IGNORE INTO trans_record VALUES ('TR0001', 'B0000001', '100101', '1001', 3, 'false');
INSERT IGNORE INTO trans_record VALUES ('TR0002', 'B0000002', '100101', '1001', 2, 'true');
INSERT IGNORE INTO soft_pos_register VALUES ('100101', 'available');
INSERT IGNORE INTO soft_pos_register VALUES ('100102', 'unavailable');
