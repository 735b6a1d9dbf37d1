-- Sample data of merchant M002 (store 2001, its default), inserted where missing.
INSERT IGNORE INTO card_category VALUES ('C200', 'M002', 'Mall Card 200', 200);
INSERT IGNORE INTO card_make VALUES ('MK21', 'C200', '6200000001', '6200000010', 10, 3, 'admin', TIMESTAMP '2026-01-01 09:00:00', 'finish', TIMESTAMP '2099-12-31 23:59:59', 'M002', '2001', 'B21');
INSERT IGNORE INTO card_stock VALUES ('6200000001', 'M002', 'sale', NULL, NULL, 'C200', 'MK21', 'N', NULL, NULL, NULL);
INSERT IGNORE INTO card_stock VALUES ('6200000002', 'M002', 'sale', NULL, NULL, 'C200', 'MK21', 'N', NULL, NULL, NULL);
INSERT IGNORE INTO card_stock VALUES ('6200000003', 'M002', 'sale', NULL, NULL, 'C200', 'MK21', 'N', NULL, NULL, NULL);
INSERT IGNORE INTO card_config VALUES ('2001', 'M002', 'auto', 'Y');
