-- Seed data of the stand-in server: one society and two agents.
INSERT INTO society VALUES (1, 'LiveOn Co-operative Credit Society', 'Jaipur', '01412345678', 'liveon_db',
  'key-1', 'http://127.0.0.1/media/', 'LIVEON', 'sms-key-1');
INSERT INTO syslogin (username, password, sysloginname, mobile, sysroleid, societyid) VALUES
  ('agent1', 'pass1', 'Ravi Kumar', '9876543210', 3, 1),
  ('agent2', 'pass2', 'Sita Devi', '9876500000', 3, 1);
