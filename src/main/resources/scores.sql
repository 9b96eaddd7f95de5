-- The table of results (MYSQLtable in config.yml); testDB reads column 3 as coins and 4 as distance.
CREATE TABLE IF NOT EXISTS TempleRun (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(64) NOT NULL,
	coins INT NOT NULL,
	distance INT NOT NULL,
	server VARCHAR(64) NOT NULL
);
