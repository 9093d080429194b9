-- The seed user (login admin, password admin; bcrypt hash). MERGE keeps it once across restarts.
MERGE INTO AppUser (id, username, password, name) KEY (id)
VALUES ('seed-admin', 'admin', '$2a$10$6Y4aKHobGil61o7VBkmP2eJgFE/HOwEfgyyYR9Zswo.MIWFimetP6', 'Administrator');
