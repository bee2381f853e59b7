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
CREATE TABLE settings (name VARCHAR PRIMARY KEY, val VARCHAR);
CREATE TABLE territory (territoryid INT PRIMARY KEY, territoryname VARCHAR, hterritoryname VARCHAR, cityid INT);
CREATE TABLE member (memberid INT PRIMARY KEY, memberno VARCHAR, membername VARCHAR, sname VARCHAR,
  hmembername VARCHAR, hsname VARCHAR, mobno VARCHAR, territoryid INT, mediaid VARCHAR DEFAULT '',
  mediapath VARCHAR DEFAULT '');
-- accountid is the account number shown; typedid is the id of the account in its type's table
-- (saccountid, rdaccountid, loanaccountid, daccountid); no two accounts of one acctypeid, nor a
-- daily and a loan-daily account, share one. acctypeid: 1 daily, 2 loan or loandaily, 3 saving, 4 RD.
CREATE TABLE account (accountid VARCHAR PRIMARY KEY, typedid INT, memberid INT, acctypeid INT, actype VARCHAR,
  acopendate DATE, acclosingdate DATE, balance DECIMAL(12, 2) DEFAULT 0);
CREATE TABLE deposit (depositid INT AUTO_INCREMENT PRIMARY KEY, accountid VARCHAR, memberid INT, empid INT,
  damount DECIMAL(12, 2), remark VARCHAR, closingbalance DECIMAL(12, 2), trndate TIMESTAMP, printno INT DEFAULT 0);
CREATE TABLE remarktype (remarktypeid INT PRIMARY KEY, remarktypename VARCHAR);
CREATE TABLE payremark (payremarkid INT AUTO_INCREMENT PRIMARY KEY, memberid VARCHAR, accountid VARCHAR,
  remarktypeid VARCHAR, remark VARCHAR, empid VARCHAR, add_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE notification (notificationid INT AUTO_INCREMENT PRIMARY KEY, action VARCHAR, memberid VARCHAR,
  accountno VARCHAR, accountid VARCHAR, acctypeid VARCHAR, amount VARCHAR, mdate VARCHAR, empid VARCHAR);
CREATE TABLE gender (genderid INT PRIMARY KEY, gendername VARCHAR);
CREATE TABLE city (cityid INT PRIMARY KEY, cityname VARCHAR, stateid INT);
CREATE TABLE occupation (occupationid INT PRIMARY KEY, occupationname VARCHAR);
CREATE TABLE relation (perrelationid INT PRIMARY KEY, perrelationname VARCHAR);
-- the customer side of a member
ALTER TABLE member ADD COLUMN f_name VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN fatherhname VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN dob VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN genderid INT DEFAULT 0;
ALTER TABLE member ADD COLUMN phoneno VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN emailid VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN aadharno VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN panno VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN add1 VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN cityid INT DEFAULT 0;
ALTER TABLE member ADD COLUMN pincode VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN occupationid INT DEFAULT 0;
ALTER TABLE member ADD COLUMN nominee VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN perrelationid INT DEFAULT 0;
ALTER TABLE member ADD COLUMN loc_address VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN loc_lat VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN loc_lng VARCHAR DEFAULT '';
ALTER TABLE member ADD COLUMN addedby INT;
CREATE TABLE media (mediaid INT AUTO_INCREMENT PRIMARY KEY, memberid INT, formelementid VARCHAR, mediapath VARCHAR,
  data BLOB);
CREATE TABLE acctype (acctypeid INT PRIMARY KEY, acctypename VARCHAR);
CREATE TABLE scheme (schemeid INT PRIMARY KEY, acctypeid INT, schemename VARCHAR);
ALTER TABLE account ADD COLUMN accountname VARCHAR DEFAULT '';
ALTER TABLE account ADD COLUMN schemeid INT;
ALTER TABLE account ADD COLUMN territoryid INT;
ALTER TABLE account ADD COLUMN intrate VARCHAR DEFAULT '';
ALTER TABLE account ADD COLUMN mdeposit VARCHAR DEFAULT '';
ALTER TABLE account ADD COLUMN period VARCHAR DEFAULT '';
ALTER TABLE account ADD COLUMN loanaccountid VARCHAR DEFAULT '';
ALTER TABLE account ADD COLUMN openedby INT;
CREATE TABLE voucher (voucherid INT AUTO_INCREMENT PRIMARY KEY, accountid VARCHAR, acctypeid VARCHAR, actype VARCHAR,
  acno VARCHAR, trndate VARCHAR, damount DECIMAL(12, 2), receiptno VARCHAR, empid VARCHAR, closingbalance DECIMAL(12, 2));
CREATE TABLE lead_menu (menuid INT PRIMARY KEY, menuname VARCHAR, menuhname VARCHAR, actionname VARCHAR);
CREATE TABLE lstage (lstageid INT PRIMARY KEY, lstagename VARCHAR);
CREATE TABLE lstatus (lstatusid INT PRIMARY KEY, lstatusname VARCHAR);
CREATE TABLE lead (leadid INT AUTO_INCREMENT PRIMARY KEY, leadname VARCHAR, f_name VARCHAR DEFAULT '', dob VARCHAR DEFAULT '',
  genderid INT DEFAULT 0, mobno VARCHAR, phoneno VARCHAR DEFAULT '', emailid VARCHAR DEFAULT '', aadharno VARCHAR DEFAULT '',
  panno VARCHAR DEFAULT '', add1 VARCHAR DEFAULT '', cityid INT DEFAULT 0, pincode VARCHAR DEFAULT '', occupationid INT DEFAULT 0,
  nomi1 VARCHAR DEFAULT '', perrelationid INT DEFAULT 0, lstageid INT DEFAULT 1, ladd_date TIMESTAMP, addedby INT,
  idproofstatus VARCHAR DEFAULT '0', idproofstatusback VARCHAR DEFAULT '0', signstatus VARCHAR DEFAULT '0');
CREATE TABLE followup (followupid INT AUTO_INCREMENT PRIMARY KEY, leadid INT, lstageid INT, lstatusid INT, remark VARCHAR,
  add_date TIMESTAMP, sysloginid INT);
CREATE TABLE leadmedia (mediaid INT AUTO_INCREMENT PRIMARY KEY, leadid INT, formelementid VARCHAR, mediapath VARCHAR, data BLOB);
CREATE TABLE expensehead (headid INT PRIMARY KEY, headname VARCHAR);
CREATE TABLE expense (exp_id INT AUTO_INCREMENT PRIMARY KEY, empid INT, headid INT, amount DECIMAL(12, 2), description VARCHAR,
  reading VARCHAR, expdate VARCHAR, milo_image VARCHAR DEFAULT '', reciept_image VARCHAR DEFAULT '', milo_data BLOB, reciept_data BLOB);
CREATE TABLE usersociety (sysloginid INT, societyid INT);
CREATE TABLE dashboard_menu (menu_id INT PRIMARY KEY, menu_icon VARCHAR DEFAULT '', menu_name VARCHAR, menu_hname VARCHAR,
  menu_status VARCHAR DEFAULT '1', action_name VARCHAR);
