-- The alert database (assets/data/alert.jet), built with: sqlite3 alert.jet < alert.sql
-- AlertData.Init reads the alert table by position: 1 alertid, 2 name, 3 start, 4 stop,
-- 5 description, 6 type, 7 url, 8 img, 9 icon, 11 color, 12 width, 13 height (0 and 10 unread).
-- start/stop are conference-local "YYYY-MM-DD HH:MM:SS". type is one of
-- alert, ad, pdf, youtube, int/html, xpub, html. An icon "urn:norbera:all:location:circle:LAT;LON;METERS"
-- fences an alert to that circle. The version table holds the database's version; a download is
-- announced to the app only when its version is higher than the one stored in the profile.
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
INSERT INTO version VALUES (1);
INSERT INTO alert (alertid, name, start, stop, description, type, url, img, icon, modified, color, width, height) VALUES
	('welcome', 'Welcome', '2020-01-01 00:00:00', '2099-12-31 23:59:00', 'Registration opens at 8:00 in the main hall.', 'alert', '', '', '', '2020-01-01 00:00:00', 'FFFFFF', '', ''),
	('sponsor', 'Sponsor', '2020-01-01 00:00:00', '2099-12-31 23:59:00', '', 'ad', 'https://example.org/', 'urn:norbera:all:file:res:banner_sponsor', '', '2020-01-01 00:00:00', 'FFFFFF', '320', '50');
