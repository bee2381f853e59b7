-- Seed data of the stand-in server: one society and two agents.
INSERT INTO society VALUES (1, 'LiveOn Co-op Credit Society', 'Jaipur', '01412345678', 'liveon_db',
  'key-1', 'http://127.0.0.1/media/', 'LIVEON', 'sms-key-1');
INSERT INTO syslogin (username, password, sysloginname, mobile, sysroleid, societyid) VALUES
  ('agent1', 'pass1', 'Ravi Kumar', '9876543210', 3, 1),
  ('agent2', 'pass2', 'Sita Devi', '9876500000', 3, 1);
INSERT INTO settings VALUES ('smstemplate', 'Dear {name}, Rs {amount} received in A/c {account} on {date}.'),
  ('predatepermission', '0');
INSERT INTO territory VALUES (1, 'Malviya Nagar', 'मालवीय नगर', 11), (2, 'Sanganer', 'सांगानेर', 12);
INSERT INTO member (memberid, memberno, membername, sname, hmembername, hsname, mobno, territoryid) VALUES
  (101, 'M101', 'Asha', 'Sharma', 'आशा', 'शर्मा', '9800000101', 1),
  (102, 'M102', 'Bharat', 'Meena', 'भरत', 'मीणा', '9800000102', 1),
  (103, 'M103', 'Chetan', 'Sharma', 'चेतन', 'शर्मा', '9800000103', 2),
  (104, 'M104', 'Deepa', 'Jain', 'दीपा', 'जैन', '9800000104', 2);
INSERT INTO account (accountid, typedid, memberid, acctypeid, actype, acopendate, acclosingdate, balance) VALUES
  ('SB1001', 1, 101, 3, 'saving', '2022-04-01', '2032-03-31', 1000.00),
  ('SB1002', 2, 102, 3, 'saving', '2023-01-15', '2033-01-14', 250.00),
  ('SB1003', 3, 103, 3, 'saving', '2021-06-10', '2031-06-09', 0.00),
  ('RD2001', 1, 101, 4, 'rd', '2024-01-01', '2027-01-01', 3000.00),
  ('RD2002', 2, 104, 4, 'rd', '2024-05-01', '2027-05-01', 1200.00);
INSERT INTO remarktype VALUES (1, 'Member not at home'), (2, 'Will pay tomorrow'), (3, 'Shop closed');
INSERT INTO account (accountid, typedid, memberid, acctypeid, actype, acopendate, acclosingdate, balance) VALUES
  ('LN3001', 1, 102, 2, 'loan', '2025-02-01', '2027-02-01', 5000.00),
  ('LN3002', 2, 104, 2, 'loan', '2025-03-01', '2027-03-01', 800.00),
  ('DD4001', 1, 103, 1, 'daily', '2025-07-01', '2026-07-01', 450.00),
  ('LD5001', 3, 104, 2, 'loandaily', '2025-08-01', '2026-08-01', 700.00);
INSERT INTO gender VALUES (1, 'Male'), (2, 'Female'), (3, 'Other');
INSERT INTO city VALUES (11, 'Jaipur', 1), (12, 'Ajmer', 1);
INSERT INTO occupation VALUES (1, 'Farmer'), (2, 'Shopkeeper'), (3, 'Service');
INSERT INTO relation VALUES (1, 'Father'), (2, 'Mother'), (3, 'Spouse'), (4, 'Son');
UPDATE member SET cityid = 11, genderid = 2, f_name = 'Ramesh Sharma', dob = '1985-06-15', add1 = 'Malviya Nagar'
  WHERE memberid = 101;
UPDATE member SET cityid = 11, genderid = 1 WHERE memberid = 102;
UPDATE member SET cityid = 12, genderid = 1 WHERE memberid IN (103, 104);
INSERT INTO acctype VALUES (1, 'Daily A/c'), (2, 'Loan A/c'), (3, 'Saving A/c'), (4, 'RD A/c'), (5, 'FD A/c');
INSERT INTO scheme VALUES (1, 3, 'Saving General'), (2, 3, 'Saving Senior'), (3, 4, 'RD 12 Months'), (4, 4, 'RD 36 Months'),
  (5, 1, 'Daily 100 Days'), (6, 1, 'Daily 365 Days');
INSERT INTO lead_menu VALUES (1, 'Add Lead', 'लीड जोड़ें', 'addlead'), (2, 'Registrations', 'पंजीकरण', 'registration'),
  (3, 'Document Verification', 'दस्तावेज़ सत्यापन', 'document'), (4, 'Active Members', 'सक्रिय सदस्य', 'activemember');
INSERT INTO lstage VALUES (1, 'Registration'), (2, 'Document Verification'), (3, 'Active Member');
INSERT INTO lstatus VALUES (1, 'Interested'), (2, 'Call back later'), (3, 'Not interested');
INSERT INTO lead (leadname, mobno, emailid, add1, cityid, lstageid, ladd_date, addedby, f_name) VALUES
  ('Mohan Lal', '9811000001', 'mohan@example.com', 'Sanganer', 11, 1, LOCALTIMESTAMP(0), 1, 'Ram Lal'),
  ('Geeta Rani', '9811000002', '', 'Ajmer Road', 12, 1, LOCALTIMESTAMP(0), 1, ''),
  ('Old Lead', '9811000003', '', '', 11, 1, DATEADD('DAY', -40, LOCALTIMESTAMP(0)), 1, ''),
  ('Sunita Devi', '9811000004', '', 'Tonk Road', 11, 2, LOCALTIMESTAMP(0), 1, 'Hari Prasad'),
  ('Ravi Active', '9811000005', '', '', 11, 3, LOCALTIMESTAMP(0), 1, '');
INSERT INTO expensehead VALUES (1, 'Fuel'), (2, 'Vehicle repair'), (3, 'Parking');
INSERT INTO society VALUES (2, 'LiveOn Ajmer Branch', 'Ajmer', '01452345678', 'liveon_ajmer', 'key-2', 'http://127.0.0.1/media/',
  'LIVEON', 'sms-key-2');
INSERT INTO usersociety VALUES (1, 1), (1, 2), (2, 1);
INSERT INTO dashboard_menu (menu_id, menu_name, menu_hname, action_name) VALUES
  (1, 'Attendance', 'उपस्थिति', 'attendance'), (2, 'EMI Calculator', 'ईएमआई कैलकुलेटर', 'emicalculator'),
  (3, 'Saving A/c', 'बचत खाता', 'savingaccount'), (4, 'RD A/c', 'आर.डी. खाता', 'rdaccount'),
  (5, 'Loan A/c', 'ऋण खाता', 'loanaccount'), (6, 'Daily A/c', 'दैनिक खाता', 'dailyaccount'),
  (7, 'All A/c', 'सभी खाते', 'allaccount'), (8, 'All Transactions', 'सभी लेनदेन', 'alltrnlist'),
  (9, 'Add Customer', 'ग्राहक जोड़ें', 'addcustomer'), (10, 'Customers', 'ग्राहक', 'customer'),
  (11, 'Non-KYC Members', 'गैर-केवाईसी सदस्य', 'nonkycmember'), (12, 'Open A/c', 'खाता खोलें', 'allacopen'),
  (13, 'Voucher', 'वाउचर', 'voucherform'), (14, 'Leads', 'लीड', 'leaddashboard'),
  (15, 'Collection', 'संग्रह', 'collection'), (16, 'Pending Collection', 'बकाया संग्रह', 'pencollection'),
  (17, 'Collection Print', 'संग्रह प्रिंट', 'collprint'), (18, 'Bulk Collection', 'थोक संग्रह', 'bulkagentcoll'),
  (19, 'A/c Report', 'खाता रिपोर्ट', 'allacreport'), (20, 'Meter Readings', 'मीटर रीडिंग', 'vehireading'),
  (21, 'Vehicle Expenses', 'वाहन खर्च', 'vehiexpence'), (22, 'Switch Society', 'संस्था बदलें', 'updatesession');
