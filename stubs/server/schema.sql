-- Stand-in for the society's server: its tables, in an in-memory H2 database.
CREATE TABLE society (societyid INT PRIMARY KEY, societyname VARCHAR, societycityname VARCHAR,
  societyphno VARCHAR, databasename VARCHAR, serverkey VARCHAR, media_path VARCHAR, sendername VARCHAR,
  smsauthkey VARCHAR);
CREATE TABLE syslogin (sysloginid INT AUTO_INCREMENT PRIMARY KEY, username VARCHAR UNIQUE, password VARCHAR,
  sysloginname VARCHAR, mobile VARCHAR, sysroleid INT, societyid INT);
CREATE TABLE userdevice (userdeviceid INT AUTO_INCREMENT PRIMARY KEY, deviceid VARCHAR UNIQUE, brand VARCHAR,
  model VARCHAR, product VARCHAR, mynetwork VARCHAR, version VARCHAR, lastid VARCHAR);
CREATE TABLE userlogin (userdeviceid INT, sysloginid INT, PRIMARY KEY (userdeviceid, sysloginid));
CREATE TABLE otp (otpid INT AUTO_INCREMENT PRIMARY KEY, mobile VARCHAR, otp VARCHAR, purpose VARCHAR,
  used BOOLEAN DEFAULT FALSE, add_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE deactivation (deactivationid INT AUTO_INCREMENT PRIMARY KEY, sysloginid INT, mobile VARCHAR,
  deviceid VARCHAR, reason VARCHAR, done BOOLEAN DEFAULT FALSE);
CREATE TABLE reading (readingid INT AUTO_INCREMENT PRIMARY KEY, empid INT, reading VARCHAR,
  milo_image VARCHAR DEFAULT '', checkinstatus VARCHAR, add_date TIMESTAMP);
CREATE TABLE attendance (empid INT, adate DATE, intime TIME, outtime TIME, PRIMARY KEY (empid, adate));
