-- Bundled conference content. Build content.db beside it with:
--   rm -f content.db && sqlite3 content.db < content.sql
-- List columns (personid, mediaid, orgid, children, categoryid, location) hold comma-separated ids.
PRAGMA page_size = 1024;

CREATE TABLE agenda (
	confid TEXT, sessionid TEXT PRIMARY KEY, sessnum TEXT, title TEXT, description TEXT,
	start TEXT, stop TEXT, location TEXT, active TEXT, parent TEXT DEFAULT '',
	date TEXT, edited TEXT, added TEXT, categoryid TEXT, metaid1 TEXT, metaid2 TEXT,
	orgid TEXT DEFAULT '', personid TEXT DEFAULT '', mediaid TEXT DEFAULT '', children TEXT DEFAULT '');

INSERT INTO agenda VALUES ('all','s1','101','Opening Keynote: The Future of Robotics','How robots will share our workplaces in the next decade.','09:00','10:00','Main Hall','1','','2026-10-05','2026-09-01','2026-08-01','1','','','e1','p1','m1','');
INSERT INTO agenda VALUES ('all','s2','102','Robotics Workshop','Two hands-on labs, one after the other.','10:30','12:30','Room A','1','','2026-10-05','2026-09-01','2026-08-01','3','','','e1,e3','p2,p3','m7','s3,s4');
INSERT INTO agenda VALUES ('all','s3','102a','Robot Arms Hands-on','Program a small arm to sort parts.','10:30','11:30','Room A','1','s2','2026-10-05','2026-09-01','2026-08-01','3','','','e1','p2','','');
INSERT INTO agenda VALUES ('all','s4','102b','Sensor Fusion Lab','Combine camera and lidar readings.','11:30','12:30','Room A','1','s2','2026-10-05','2026-09-01','2026-08-01','3','','','e3','p3','','');
INSERT INTO agenda VALUES ('all','s5','201','Machine Learning at the Edge','Running machine learning models on small devices.','14:00','15:00','Room B','1','','2026-10-06','2026-09-01','2026-08-01','2','','','e4','p4','m2,m3','');
INSERT INTO agenda VALUES ('all','s6','301','Closing Panel','A panel on what a learning machine can and cannot do.','16:00','17:00','Main Hall','1','','2026-10-07','2026-09-01','2026-08-01','1','','','','p1,p5','','');

CREATE TABLE speakers (
	personid TEXT PRIMARY KEY, firstname TEXT, lastname TEXT, title TEXT, org TEXT, description TEXT,
	email TEXT, image TEXT, url TEXT, active TEXT, country TEXT, degree TEXT, mediaid TEXT DEFAULT '');

INSERT INTO speakers VALUES ('p1','Ada','Zimmerman','Chief Scientist','Acme Robotics','Leads the robotics research group.','ada@acme.example','http://127.0.0.1:18080/files/p1.png','http://acme.example','1','DE','PhD','m1');
INSERT INTO speakers VALUES ('p2','Ben','Alvarez','Engineer','Acme Robotics','Builds robot arms for factories.','ben@acme.example','','','1','ES','MSc','');
INSERT INTO speakers VALUES ('p3','Chloe','Nakamura','Professor','Tokyo Tech','Works on sensor fusion.','chloe@tt.example','','','1','JP','PhD','');
INSERT INTO speakers VALUES ('p4','David','Okafor','Researcher','Lagos AI Lab','Teaches machine learning for small devices.','david@lagos.example','','','1','NG','PhD','m2,m3');
INSERT INTO speakers VALUES ('p5','Eva','Brandt','Director','Nordic Systems','Moderates the closing panel.','eva@nordic.example','','','1','SE','MBA','');

CREATE TABLE members (
	personid TEXT PRIMARY KEY, firstname TEXT, lastname TEXT, title TEXT, org TEXT, description TEXT,
	email TEXT, image TEXT, url TEXT, active TEXT, country TEXT, degree TEXT, mediaid TEXT DEFAULT '');

INSERT INTO members VALUES ('u1','Frank','Ito','Student','Robotics Club','Builds line-following robots.','frank@club.example','','','1','JP','','');
INSERT INTO members VALUES ('u2','Grace','Lee','Manager','Nordic Systems','Looks for partners.','grace@nordic.example','','','1','SE','','');
INSERT INTO members VALUES ('u3','Hana','Kim','Developer','Acme Robotics','Writes robot firmware.','hana@acme.example','','','1','KR','','');
INSERT INTO members VALUES ('u4','Ivan','Petrov','Analyst','Lagos AI Lab','Data pipelines.','ivan@lagos.example','','','1','BG','','');

CREATE TABLE exhibitors (
	orgid TEXT PRIMARY KEY, title TEXT, description TEXT, type TEXT, url TEXT, email TEXT, img TEXT,
	mediaid TEXT DEFAULT '', location TEXT DEFAULT '');

INSERT INTO exhibitors VALUES ('e1','Acme Robotics','Industrial robotics and arms.','Gold','http://acme.example','info@acme.example','','m1,m7','Booth 12');
INSERT INTO exhibitors VALUES ('e2','Nordic Systems','Cloud systems for factories.','Silver','http://nordic.example','info@nordic.example','','','Booth 3,Booth 4');
INSERT INTO exhibitors VALUES ('e3','Tokyo Tech','University lab for sensors.','Academic','http://tt.example','lab@tt.example','','','Booth 7');
INSERT INTO exhibitors VALUES ('e4','Lagos AI Lab','Machine learning research.','Academic','http://lagos.example','hello@lagos.example','','m2','Booth 9');

CREATE TABLE media (
	mediaid TEXT PRIMARY KEY, name TEXT, start TEXT, stop TEXT, description TEXT, type TEXT, url TEXT,
	img TEXT, icon TEXT, color TEXT, width TEXT, height TEXT, category TEXT DEFAULT '');

INSERT INTO media VALUES ('m1','Keynote Slides: Future of Robotics','','','Slides of the opening keynote.','pdf','http://127.0.0.1:18080/files/keynote.pdf','','','','','','Robotics');
INSERT INTO media VALUES ('m2','Intro to Machine Learning','','','A short video on machine learning.','youtube','https://www.youtube.com/watch?v=aircAruvnKk','','','','','','AI');
INSERT INTO media VALUES ('m3','Edge Notes','','','Notes on models for small devices.','html','http://127.0.0.1:18080/files/edge.html','','','','','','AI');
INSERT INTO media VALUES ('m4','Sponsor Banner','','','Acme Robotics banner.','ad','http://acme.example','','','','320','50','Sponsors');
INSERT INTO media VALUES ('m5','Conference Podcast','','','Robotics interviews, audio only.','mp3','http://127.0.0.1:18080/files/podcast.mp3','','','','','','Robotics');
INSERT INTO media VALUES ('m6','Venue Map','','','Floor plan of the venue.','int/html','venue.html','','','','','','Venue');
INSERT INTO media VALUES ('m7','Robotics Reading List','','','Books and papers on robotics.','html','http://127.0.0.1:18080/files/reading.html','','','','','','Robotics');

CREATE TABLE mediaext (
	mediaid TEXT PRIMARY KEY, name TEXT, start TEXT, stop TEXT, description TEXT, type TEXT, url TEXT,
	img TEXT, icon TEXT, color TEXT, width TEXT, height TEXT, category TEXT DEFAULT '');

INSERT INTO mediaext VALUES ('x1','Robotics Journal: Soft Grippers','','','Article on soft robotic grippers.','html','http://127.0.0.1:18080/files/grippers.html','','','','','','Robotics');
INSERT INTO mediaext VALUES ('x2','Edge AI in Practice','','','Article on machine learning at the edge.','pdf','http://127.0.0.1:18080/files/edge-ai.pdf','','','','','','AI');
INSERT INTO mediaext VALUES ('x3','Review of Sensor Fusion','','','Survey article.','html','http://127.0.0.1:18080/files/fusion.html','','','','','','Robotics');
INSERT INTO mediaext VALUES ('x4','Venue Guide','','','Where to eat near the venue.','html','http://127.0.0.1:18080/files/guide.html','','','','','','Venue');

CREATE TABLE categories (categoryid TEXT PRIMARY KEY, title TEXT, color TEXT, image TEXT);

INSERT INTO categories VALUES ('1','Keynote','#C0392B','urn:norbera:all:file:res:cat_keynote');
INSERT INTO categories VALUES ('2','Machine Learning','#2980B9','urn:norbera:all:file:res:cat_ml');
INSERT INTO categories VALUES ('3','Workshop','#27AE60','urn:norbera:all:file:res:cat_workshop');
