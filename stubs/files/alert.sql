-- A newer alert database (version 2) that the stub server serves at /files/alert.jet.
-- Built with: sqlite3 alert.jet < alert.sql (same layout as src/main/assets/data/alert.sql).
CREATE TABLE alert (
	_id INTEGER PRIMARY KEY,
	alertid TEXT NOT NULL,
	name TEXT DEFAULT '',
	start TEXT DEFAULT '',
	stop TEXT DEFAULT '',
	description TEXT DEFAULT '',
	type TEXT DEFAULT 'alert',
	url TEXT DEFAULT '',
	img TEXT DEFAULT '',
	icon TEXT DEFAULT '',
	modified TEXT DEFAULT '',
	color TEXT DEFAULT 'FFFFFF',
	width TEXT DEFAULT '',
	height TEXT DEFAULT ''
);
CREATE TABLE version (version INTEGER NOT NULL);
INSERT INTO version VALUES (2);
INSERT INTO alert (alertid, name, start, stop, description, type, url, img, icon, modified, color, width, height) VALUES
	('welcome', 'Welcome', '2020-01-01 00:00:00', '2099-12-31 23:59:00', 'Registration opens at 8:00 in the main hall.', 'alert', '', '', '', '2020-01-01 00:00:00', 'FFFFFF', '', ''),
	('roomchange', 'Room change', '2020-01-01 00:00:00', '2099-12-31 23:59:00', 'The closing keynote moves to Hall B.', 'alert', '', '', '', '2020-01-02 00:00:00', 'FFFFFF', '', '');
