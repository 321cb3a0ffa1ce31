-- Stand-in for an Ensembl core database: the plainest subset of the core schema that the org.ensembl
-- stand-in reads (genes, stable ids, synonyms, transcripts, external references, sequences), with a
-- small seed of two mouse genes on an invented 600-base region. Loading it again starts afresh:
--   mysql -h 127.0.0.1 -u root < stubs/org/ensembl/mus_musculus_core.sql
CREATE DATABASE IF NOT EXISTS mus_musculus_core;
USE mus_musculus_core;

DROP TABLE IF EXISTS seq_region, dna, gene, transcript, exon, exon_transcript, translation, xref, object_xref, external_synonym;

CREATE TABLE seq_region (seq_region_id INT PRIMARY KEY, name VARCHAR(40) NOT NULL, length INT NOT NULL);
CREATE TABLE dna (seq_region_id INT PRIMARY KEY, sequence LONGTEXT NOT NULL);
CREATE TABLE gene (gene_id INT PRIMARY KEY, stable_id VARCHAR(128) NOT NULL, biotype VARCHAR(40), source VARCHAR(40), status VARCHAR(20),
	description TEXT, display_xref_id INT, seq_region_id INT, seq_region_start INT, seq_region_end INT, seq_region_strand TINYINT);
CREATE TABLE transcript (transcript_id INT PRIMARY KEY, gene_id INT, stable_id VARCHAR(128) NOT NULL, biotype VARCHAR(40), status VARCHAR(20),
	display_xref_id INT, seq_region_id INT, seq_region_start INT, seq_region_end INT, seq_region_strand TINYINT);
CREATE TABLE exon (exon_id INT PRIMARY KEY, seq_region_id INT, seq_region_start INT, seq_region_end INT, seq_region_strand TINYINT);
CREATE TABLE exon_transcript (exon_id INT, transcript_id INT, `rank` INT, PRIMARY KEY (exon_id, transcript_id, `rank`));
-- seq_start and seq_end count from the first base of the start and end exon
CREATE TABLE translation (translation_id INT PRIMARY KEY, transcript_id INT, seq_start INT, start_exon_id INT, seq_end INT, end_exon_id INT);
CREATE TABLE xref (xref_id INT PRIMARY KEY, dbprimary_acc VARCHAR(40), display_label VARCHAR(128), description TEXT);
CREATE TABLE object_xref (object_xref_id INT PRIMARY KEY, ensembl_id INT, ensembl_object_type ENUM('Gene', 'Transcript', 'Translation'), xref_id INT);
CREATE TABLE external_synonym (xref_id INT, synonym VARCHAR(100), PRIMARY KEY (xref_id, synonym));

INSERT INTO seq_region VALUES (1, '11', 600);
INSERT INTO dna VALUES (1, CONCAT(
	'CAACCAACGCAGTGGTGGCCGGCGTCTTTATGTGTTATACCCAGTCAATAATGTCCGACGGCGTTGTAGTCATTTAGAGAATAGCTTTAATATCTGAAAGTTGAGTGATTAGTACGCTGGCG',
	'TGAGCGACATGCGAGGTTATAACTCCGGTCATCGTTAGGCGGCATCAAGCATCCGCAGTCTCGCCTTTTCTATGTCATGTCAATTAGTTGTTTTACGTTGTACCCTATGGTGCGTAGCGCGG',
	'CTCCTACCTTCGTTTTCGTGGTGGACTCCACGGCCTGTCCTGCCGAAGACAGTGGGGGTTATCTACTCAAAATTGCCGACAGGATACATTCCCTCCTGTAACTGGAGCACGTCTGATCATGC',
	'CCAAGGCCCGTCTCACAGTATGCGATATGCCTGTTGTACGCAAACTCGATGCATCTTAAACAATGCTTAAATCACTGGGGGTCACGTGTTGCGTGCAGTCTGGAACAGAGCGAACCCAGCGAG',
	'CACACAGCCTGCCCAGACAGCAGCCGATCAACCGCCGCAATACTTATCTGCCTCGGAGGCTGTGTTTTTCCGTGGGGAGTTTGCTACATGATCGTTCTGCCACCGGTACTA'));

INSERT INTO gene VALUES
	(1, 'ENSMUSG00000059552', 'protein_coding', 'ensembl_havana', 'KNOWN', 'transformation related protein 53', 1, 1, 51, 300, 1),
	(2, 'ENSMUSG00000020122', 'protein_coding', 'ensembl_havana', 'KNOWN', 'epidermal growth factor receptor', 4, 1, 351, 550, -1);
INSERT INTO transcript VALUES
	(1, 1, 'ENSMUST00000108658', 'protein_coding', 'KNOWN', 3, 1, 51, 300, 1),
	(2, 2, 'ENSMUST00000020329', 'protein_coding', 'KNOWN', 5, 1, 351, 550, -1);
INSERT INTO exon VALUES (1, 1, 51, 120, 1), (2, 1, 201, 300, 1), (3, 1, 471, 550, -1), (4, 1, 351, 420, -1);
INSERT INTO exon_transcript VALUES (1, 1, 1), (2, 1, 2), (3, 2, 1), (4, 2, 2);
INSERT INTO translation VALUES (1, 1, 11, 1, 70, 2), (2, 2, 6, 3, 50, 4);

INSERT INTO xref VALUES
	(1, 'MGI:98834', 'Trp53', 'transformation related protein 53'),
	(2, '22059', 'Trp53', 'transformation related protein 53'),
	(3, 'NM_011640', 'NM_011640', NULL),
	(4, 'MGI:95294', 'Egfr', 'epidermal growth factor receptor'),
	(5, 'NM_207655', 'NM_207655', NULL),
	(6, '13649', 'Egfr', 'epidermal growth factor receptor');
INSERT INTO object_xref VALUES (1, 1, 'Gene', 1), (2, 1, 'Gene', 2), (3, 1, 'Gene', 3), (4, 2, 'Gene', 4), (5, 2, 'Gene', 5), (6, 2, 'Gene', 6);
INSERT INTO external_synonym VALUES (1, 'p53'), (1, 'Tp53'), (4, 'Erbb'), (4, 'Errb1');

-- the read-only account that ensembl.properties.template names
CREATE USER IF NOT EXISTS 'dbuser'@'%';
GRANT SELECT ON mus_musculus_core.* TO 'dbuser'@'%';
