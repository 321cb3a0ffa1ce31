-- The Gene Ontology database the GO menu and tree read (go.properties names host, database, user
-- and password). Loading it again drops and refills the tables; with go-seed.sql:
--   cat go-schema.sql go-seed.sql | mysql -h 127.0.0.1 -u root
CREATE DATABASE IF NOT EXISTS go;
CREATE USER IF NOT EXISTS 'go'@'%';
CREATE USER IF NOT EXISTS 'go'@'localhost';
GRANT SELECT ON go.* TO 'go'@'%';
GRANT SELECT ON go.* TO 'go'@'localhost';
USE go;

DROP TABLE IF EXISTS term, term2term, graph_path, term_definition, term_synonym, species, gene_product, association, seq, gene_product_seq, instance_data;

-- terms, the relation types (is_relation) and the root (is_root) among them
CREATE TABLE term (
	id INT PRIMARY KEY,
	name VARCHAR(255) NOT NULL,
	term_type VARCHAR(55) NOT NULL,
	acc VARCHAR(255) NOT NULL UNIQUE,
	is_obsolete INT NOT NULL DEFAULT 0,
	is_root INT NOT NULL DEFAULT 0,
	is_relation INT NOT NULL DEFAULT 0
);

-- term2_id is a child of term1_id by the relation relationship_type_id
CREATE TABLE term2term (
	id INT AUTO_INCREMENT PRIMARY KEY,
	relationship_type_id INT NOT NULL,
	term1_id INT NOT NULL,
	term2_id INT NOT NULL,
	INDEX (term1_id),
	INDEX (term2_id)
);

-- one row per path from the ancestor term1_id down to term2_id, distance 0 for the term itself
CREATE TABLE graph_path (
	id INT AUTO_INCREMENT PRIMARY KEY,
	term1_id INT NOT NULL,
	term2_id INT NOT NULL,
	distance INT NOT NULL,
	INDEX (term1_id),
	INDEX (term2_id)
);

CREATE TABLE term_definition (
	term_id INT PRIMARY KEY,
	term_definition TEXT NOT NULL,
	term_comment TEXT,
	reference VARCHAR(255)
);

CREATE TABLE term_synonym (
	term_id INT NOT NULL,
	term_synonym VARCHAR(255) NOT NULL,
	synonym_type VARCHAR(55),
	INDEX (term_id)
);

CREATE TABLE species (
	id INT PRIMARY KEY,
	ncbi_taxa_id INT,
	common_name VARCHAR(255),
	genus VARCHAR(55),
	species VARCHAR(255)
);

CREATE TABLE gene_product (
	id INT PRIMARY KEY,
	symbol VARCHAR(128) NOT NULL,
	xref_dbname VARCHAR(55) NOT NULL,
	xref_key VARCHAR(255) NOT NULL,
	species_id INT,
	full_name TEXT
);

CREATE TABLE association (
	id INT AUTO_INCREMENT PRIMARY KEY,
	term_id INT NOT NULL,
	gene_product_id INT NOT NULL,
	is_not INT NOT NULL DEFAULT 0,
	INDEX (term_id),
	INDEX (gene_product_id)
);

CREATE TABLE seq (
	id INT PRIMARY KEY,
	display_id VARCHAR(64) NOT NULL,
	description VARCHAR(255),
	seq MEDIUMTEXT NOT NULL
);

CREATE TABLE gene_product_seq (
	gene_product_id INT NOT NULL,
	seq_id INT NOT NULL
);

CREATE TABLE instance_data (
	release_name VARCHAR(255),
	release_type VARCHAR(255),
	release_notes TEXT
);
