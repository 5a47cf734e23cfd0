-- The schedule database that Util_DataBaseHelper copies from the assets and reads.
-- The .sqlite beside this file is built from it; after a change, rebuild it from src/main/assets:
--   rm -f marta_schedule_android093025.sqlite
--   sqlite3 marta_schedule_android093025.sqlite < marta_schedule_android093025.sql
-- Columns are declared in the case the helper reads them (Android's cursor matches names exactly).
-- Codes: rail ROUTE 0 Blue, 1 Gold, 2 Green, 3 Red, 4 Streetcar; SERVICEID 5 weekday, 3 Saturday,
-- 4 Sunday; DIRECTION 0 east, 1 west, 2 north, 3 south, 9 clockwise.
-- Times are "h:mm AM". Rail trips leave every 20 minutes, weekday from 5:00 AM, Saturday 5:30,
-- Sunday 6:00; streetcar every 15 from 6:30, 9:00, 10:00; bus every 40 from 5:15, 5:45, 6:15;
-- the way back 5 minutes later.

PRAGMA user_version = 1;
PRAGMA journal_mode = DELETE;
BEGIN;

CREATE TABLE Route (LineAbbr TEXT, LineName TEXT);
CREATE TABLE StationInfo (station TEXT, stationnumber TEXT, stationidentifier TEXT);
CREATE TABLE railschedule (id INTEGER PRIMARY KEY, ROUTE INTEGER, SERVICEID INTEGER,
  Direction INTEGER, TRIP INTEGER, NODENAME TEXT, TIMEPOINT TEXT);
CREATE INDEX railschedule_trip ON railschedule (ROUTE, SERVICEID, Direction, TRIP);
CREATE TABLE BUSSCHEDULE (ROUTE TEXT, SERVICEID INTEGER, DIRECTION INTEGER, TRIP INTEGER,
  SEQUENCE INTEGER, NODENAME TEXT, NODEABBR TEXT, TIMEPOINT TEXT);
CREATE TABLE BusTripComments (ROUTE TEXT, SERVICEID INTEGER, DIRECTION INTEGER, TRIP TEXT,
  COMMENTTEXT TEXT, COMMENTSYMBOL TEXT);
CREATE TABLE BusTripDirections (TRIPID TEXT, BLOCKID TEXT, DIRECTIONNAME TEXT);
CREATE TABLE StreetCarRoutes (id INTEGER PRIMARY KEY, Route TEXT, isactive INTEGER);
CREATE TABLE StreetCarDirections (DirID INTEGER PRIMARY KEY, RouteID INTEGER, DirName TEXT,
  DirTitle TEXT);
CREATE TABLE StreetCarStops (ID INTEGER PRIMARY KEY, Title TEXT, Tag TEXT, Lat TEXT, Lon TEXT,
  StopID TEXT);
CREATE TABLE StreetCarStopDirection (id INTEGER PRIMARY KEY, SID INTEGER, DID INTEGER);
CREATE TABLE StreetCarTrace (path INTEGER, Lat REAL, Lon REAL);
-- One table per bus route: each row a segment from (X1, Y1) to (X2, Y2), X longitude, Y latitude.
CREATE TABLE R2 (X1 REAL, Y1 REAL, X2 REAL, Y2 REAL);
CREATE TABLE R110 (X1 REAL, Y1 REAL, X2 REAL, Y2 REAL);

-- Rail: each line's stations in the travel order of its first direction, with minutes from the
-- first one; the other direction runs them backwards.
CREATE TEMP TABLE line (route INTEGER, dir INTEGER, backdir INTEGER);
INSERT INTO line VALUES (0, 0, 1), (1, 2, 3), (2, 0, 1), (3, 2, 3);
CREATE TEMP TABLE stop (route INTEGER, dir INTEGER, seq INTEGER, node TEXT, minute INTEGER);
INSERT INTO stop (route, seq, node, minute) VALUES
 (0, 1, 'Hamilton E Holmes', 0), (0, 2, 'West Lake', 2), (0, 3, 'Ashby', 5), (0, 4, 'Vine City', 7),
 (0, 5, 'Dome/GWCC/CNN Center', 8), (0, 6, 'Five Points', 10), (0, 7, 'Georgia State', 11),
 (0, 8, 'King Memorial', 13), (0, 9, 'Inman Park/Reynoldstown', 15),
 (0, 10, 'Edgewood/Candler Park', 17), (0, 11, 'East Lake', 19), (0, 12, 'Decatur', 22),
 (0, 13, 'Avondale', 24), (0, 14, 'Kensington', 27), (0, 15, 'Indiancreek', 30),
 (2, 1, 'Bankhead', 0), (2, 2, 'Ashby', 3), (2, 3, 'Vine City', 5),
 (2, 4, 'Dome/GWCC/CNN Center', 6), (2, 5, 'Five Points', 8), (2, 6, 'Georgia State', 9),
 (2, 7, 'King Memorial', 11), (2, 8, 'Inman Park/Reynoldstown', 13),
 (2, 9, 'Edgewood/Candler Park', 15),
 (3, 1, 'Airport', 0), (3, 2, 'College Park', 3), (3, 3, 'East Point', 6),
 (3, 4, 'Lakewood/Ft McPherson', 9), (3, 5, 'Oakland City', 11), (3, 6, 'West End', 13),
 (3, 7, 'Garnett', 15), (3, 8, 'Five Points', 16), (3, 9, 'Peachtree Center', 17),
 (3, 10, 'Civic Center', 19), (3, 11, 'North Avenue', 20), (3, 12, 'Midtown', 22),
 (3, 13, 'Arts Center', 23), (3, 14, 'Lindbergh Center', 27), (3, 15, 'Buckhead', 31),
 (3, 16, 'Medical Center', 36), (3, 17, 'Dunwoody', 39), (3, 18, 'Sandy Springs', 41),
 (3, 19, 'North Springs', 44);
-- Gold shares Red's stations from Airport to Lindbergh Center, then runs to Doraville.
INSERT INTO stop (route, seq, node, minute)
 SELECT 1, seq, node, minute FROM stop WHERE route = 3 AND seq <= 14;
INSERT INTO stop (route, seq, node, minute) VALUES
 (1, 15, 'Lenox', 31), (1, 16, 'Brookhaven/Oglethorpe', 34), (1, 17, 'Chamblee', 37),
 (1, 18, 'Doraville', 41);
UPDATE stop SET dir = (SELECT dir FROM line WHERE line.route = stop.route);
INSERT INTO stop
 SELECT s.route, l.backdir, m.n + 1 - s.seq, s.node, m.last - s.minute
 FROM stop s JOIN line l ON l.route = s.route
 JOIN (SELECT route, max(seq) AS n, max(minute) AS last FROM stop GROUP BY route) m
  ON m.route = s.route;
-- Streetcar (rail ROUTE 4): its stops eastbound along Edgewood, westbound along Auburn.
INSERT INTO stop VALUES
 (4, 0, 1, 'Centennial Olympic Park', 0), (4, 0, 2, 'Luckie at Cone', 2),
 (4, 0, 3, 'Peachtree Center', 4), (4, 0, 4, 'Hurt Park', 6), (4, 0, 5, 'Sweet Auburn Market', 9),
 (4, 0, 6, 'Edgewood at Hilliard', 11), (4, 0, 7, 'King Historic District', 13),
 (4, 1, 1, 'King Historic District', 0), (4, 1, 2, 'Jackson at Auburn', 2),
 (4, 1, 3, 'Dobbs Plaza', 4), (4, 1, 4, 'Auburn at Piedmont', 6), (4, 1, 5, 'Woodruff Park', 8),
 (4, 1, 6, 'Carnegie at Spring', 11);

-- Trips: first departure (minutes after midnight), headway and count per service day.
CREATE TEMP TABLE service (streetcar INTEGER, serviceid INTEGER, first INTEGER, headway INTEGER,
  trips INTEGER);
INSERT INTO service VALUES (0, 5, 300, 20, 3), (0, 3, 330, 20, 2), (0, 4, 360, 20, 2),
 (1, 5, 390, 15, 3), (1, 3, 540, 15, 2), (1, 4, 600, 15, 2);
CREATE TEMP TABLE n (n INTEGER);
INSERT INTO n VALUES (1), (2), (3);
CREATE TEMP TABLE trip AS
 SELECT d.route, s.serviceid, d.dir,
  d.route * 1000 + s.serviceid * 100 + d.dir * 10 + n.n AS trip,
  s.first + (n.n - 1) * s.headway + (d.dir % 2) * 5 AS start
 FROM (SELECT DISTINCT route, dir FROM stop) d
 JOIN service s ON s.streetcar = (d.route = 4) JOIN n ON n.n <= s.trips;

INSERT INTO railschedule (ROUTE, SERVICEID, Direction, TRIP, NODENAME, TIMEPOINT)
 SELECT t.route, t.serviceid, t.dir, t.trip, s.node,
  printf('%d:%02d %s', ((t.start + s.minute) / 60 + 11) % 12 + 1, (t.start + s.minute) % 60,
   CASE WHEN (t.start + s.minute) / 60 % 24 < 12 THEN 'AM' ELSE 'PM' END)
 FROM trip t JOIN stop s ON s.route = t.route AND s.dir = t.dir
 ORDER BY t.route, t.serviceid, t.dir, t.trip, s.seq;

INSERT INTO StationInfo
 SELECT node, printf('%d', row_number() OVER (ORDER BY min(route * 100 + seq))),
  upper(node) || ' STATION'
 FROM stop WHERE route < 4 AND dir IN (0, 2) GROUP BY node;

-- Bus: timepoints of each route in its first direction, with minutes from the first one.
DELETE FROM line;
INSERT INTO line VALUES (2, 0, 1), (110, 2, 3);
CREATE TEMP TABLE timepoint (route INTEGER, dir INTEGER, seq INTEGER, node TEXT, abbr TEXT,
  minute INTEGER);
INSERT INTO timepoint (route, seq, node, abbr, minute) VALUES
 (2, 1, 'North Ave Station', 'NAVESTA', 0),
 (2, 2, 'Ponce de Leon Ave & Boulevard', 'PONCEBLV', 6),
 (2, 3, 'Ponce de Leon Ave & Moreland Ave', 'PONCEMOR', 14),
 (2, 4, 'Ponce de Leon Ave & Clifton Rd', 'PONCECLF', 20),
 (2, 5, 'Decatur Station', 'DECSTA', 30),
 (110, 1, 'Five Points Station', 'FIVEPTS', 0),
 (110, 2, 'Peachtree St & 10th St', 'PCH10TH', 9),
 (110, 3, 'Arts Center Station', 'ARTSCTR', 13),
 (110, 4, 'Peachtree Rd & Peachtree Battle Ave', 'PCHBATT', 22),
 (110, 5, 'Buckhead Station', 'BKHDSTA', 30),
 (110, 6, 'Lenox Station', 'LENOXSTA', 36);
UPDATE timepoint SET dir = (SELECT dir FROM line WHERE line.route = timepoint.route);
INSERT INTO timepoint
 SELECT t.route, l.backdir, m.n + 1 - t.seq, t.node, t.abbr, m.last - t.minute
 FROM timepoint t JOIN line l ON l.route = t.route
 JOIN (SELECT route, max(seq) AS n, max(minute) AS last FROM timepoint GROUP BY route) m
  ON m.route = t.route;
DELETE FROM trip;
INSERT INTO trip
 SELECT d.route, s.serviceid, d.dir, d.route * 1000 + s.serviceid * 100 + d.dir * 10 + n.n,
  s.first + 15 + (n.n - 1) * 2 * s.headway + (d.dir % 2) * 5
 FROM (SELECT DISTINCT route, dir FROM timepoint) d
 JOIN service s ON s.streetcar = 0 JOIN n ON n.n <= s.trips;

INSERT INTO Route VALUES ('2', 'Ponce de Leon Ave/Druid Hills'), ('110', 'Peachtree St/Buckhead');

INSERT INTO BUSSCHEDULE
 SELECT t.route, t.serviceid, t.dir, t.trip, p.seq, p.node, p.abbr,
  printf('%d:%02d %s', ((t.start + p.minute) / 60 + 11) % 12 + 1, (t.start + p.minute) % 60,
   CASE WHEN (t.start + p.minute) / 60 % 24 < 12 THEN 'AM' ELSE 'PM' END)
 FROM trip t JOIN timepoint p ON p.route = t.route AND p.dir = t.dir
 ORDER BY t.route, t.serviceid, t.dir, t.trip, p.seq;

-- A block runs the nth trip of each direction of a route on one service day.
INSERT INTO BusTripDirections
 SELECT trip, printf('%d', route * 100 + serviceid * 10 + trip % 10),
  CASE dir WHEN 0 THEN 'Eastbound' WHEN 1 THEN 'Westbound' WHEN 2 THEN 'Northbound'
   ELSE 'Southbound' END
 FROM trip ORDER BY trip;

INSERT INTO BusTripComments VALUES
 ('110', 5, 2, '110521', 'Operates school days only', 'S'),
 ('2', 3, 1, '2312', 'Last trip of the day', 'L');

INSERT INTO R2 VALUES
 (-84.3870, 33.7716, -84.3718, 33.7725), (-84.3718, 33.7725, -84.3627, 33.7734),
 (-84.3627, 33.7734, -84.3497, 33.7748), (-84.3497, 33.7748, -84.3330, 33.7760),
 (-84.3330, 33.7760, -84.3030, 33.7720), (-84.3030, 33.7720, -84.2955, 33.7747);
INSERT INTO R110 VALUES
 (-84.3916, 33.7539, -84.3874, 33.7597), (-84.3874, 33.7597, -84.3853, 33.7717),
 (-84.3853, 33.7717, -84.3840, 33.7815), (-84.3840, 33.7815, -84.3872, 33.7893),
 (-84.3872, 33.7893, -84.3930, 33.8095), (-84.3930, 33.8095, -84.3880, 33.8210),
 (-84.3880, 33.8210, -84.3673, 33.8476), (-84.3673, 33.8476, -84.3576, 33.8455);

-- Streetcar: the stops of a direction in travel order by StreetCarStopDirection.id; each stop's
-- ID rises along its direction too, as the helper lists stops in either order.
INSERT INTO StreetCarRoutes VALUES (1, 'Downtown Loop', 1), (2, 'East Extension', 0);
INSERT INTO StreetCarDirections VALUES (1, 1, 'Eastbound', 'Eastbound'),
 (2, 1, 'Westbound', 'Westbound');
INSERT INTO StreetCarStops VALUES
 (1, 'Centennial Olympic Park', 'cntolymp_e', '33.7608', '-84.3934', '93001'),
 (2, 'Luckie at Cone', 'luckcone_e', '33.7592', '-84.3904', '93002'),
 (3, 'Peachtree Center', 'pchtctr_e', '33.7590', '-84.3870', '93003'),
 (4, 'Hurt Park', 'hurtpark_e', '33.7552', '-84.3850', '93004'),
 (5, 'Sweet Auburn Market', 'swtaubmk_e', '33.7545', '-84.3790', '93005'),
 (6, 'Edgewood at Hilliard', 'edgehill_e', '33.7540', '-84.3760', '93006'),
 (7, 'King Historic District', 'kinghist', '33.7553', '-84.3718', '93007'),
 (8, 'Jackson at Auburn', 'jackaub_w', '33.7556', '-84.3735', '93008'),
 (9, 'Dobbs Plaza', 'dobbspl_w', '33.7558', '-84.3768', '93009'),
 (10, 'Auburn at Piedmont', 'aubpied_w', '33.7560', '-84.3810', '93010'),
 (11, 'Woodruff Park', 'woodpark_w', '33.7555', '-84.3880', '93011'),
 (12, 'Carnegie at Spring', 'carnspr_w', '33.7590', '-84.3890', '93012');
INSERT INTO StreetCarStopDirection (SID, DID) VALUES
 (1, 1), (2, 1), (3, 1), (4, 1), (5, 1), (6, 1), (7, 1),
 (7, 2), (8, 2), (9, 2), (10, 2), (11, 2), (12, 2);
-- Path 1 runs east on Edgewood, 2 west on Auburn, 3 closes the loop to the park.
INSERT INTO StreetCarTrace VALUES
 (1, 33.7608, -84.3934), (1, 33.7597, -84.3912), (1, 33.7592, -84.3904), (1, 33.7587, -84.3879),
 (1, 33.7590, -84.3870), (1, 33.7560, -84.3866), (1, 33.7552, -84.3850), (1, 33.7547, -84.3810),
 (1, 33.7545, -84.3790), (1, 33.7540, -84.3760), (1, 33.7541, -84.3725), (1, 33.7553, -84.3718),
 (2, 33.7553, -84.3718), (2, 33.7556, -84.3735), (2, 33.7558, -84.3768), (2, 33.7560, -84.3810),
 (2, 33.7562, -84.3858), (2, 33.7555, -84.3880), (2, 33.7572, -84.3886), (2, 33.7590, -84.3890),
 (3, 33.7590, -84.3890), (3, 33.7598, -84.3905), (3, 33.7604, -84.3922), (3, 33.7608, -84.3934);

COMMIT;
