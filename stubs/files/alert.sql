-- A newer alert database (version 2) that the stub server serves at /files/alert.jet, made from
-- the bundled one: cp ../../src/main/assets/data/alert.jet alert.jet && sqlite3 alert.jet < alert.sql
UPDATE version SET version = 2;
DELETE FROM alert WHERE alertid = 'sponsor';
INSERT INTO alert (alertid, name, start, stop, description, type, url, img, icon, modified, color, width, height) VALUES
	('roomchange', 'Room change', '2020-01-01 00:00:00', '2099-12-31 23:59:00', 'The closing keynote moves to Hall B.', 'alert', '', '', '', '2020-01-02 00:00:00', 'FFFFFF', '', '');
