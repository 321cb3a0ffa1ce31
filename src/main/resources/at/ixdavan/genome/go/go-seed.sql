-- A small seed of real Gene Ontology terms (cell cycle, DNA replication and repair, glycolysis and
-- the functions and locations of their yeast gene products), loaded after go-schema.sql.
USE go;

INSERT INTO instance_data VALUES ('go-seed-1', 'seed', 'A few dozen Gene Ontology terms with their relations, definitions and synonyms, and twelve gene products from yeast and human.');

INSERT INTO term (id, name, term_type, acc, is_obsolete, is_root, is_relation) VALUES
(1, 'is_a', 'relationship', 'is_a', 0, 0, 1),
(2, 'part_of', 'relationship', 'part_of', 0, 0, 1),
(3, 'all', 'universal', 'all', 0, 1, 0),
(10, 'biological_process', 'biological_process', 'GO:0008150', 0, 0, 0),
(11, 'molecular_function', 'molecular_function', 'GO:0003674', 0, 0, 0),
(12, 'cellular_component', 'cellular_component', 'GO:0005575', 0, 0, 0),
(20, 'cellular process', 'biological_process', 'GO:0009987', 0, 0, 0),
(21, 'metabolic process', 'biological_process', 'GO:0008152', 0, 0, 0),
(22, 'biological regulation', 'biological_process', 'GO:0065007', 0, 0, 0),
(23, 'response to stimulus', 'biological_process', 'GO:0050896', 0, 0, 0),
(24, 'cell cycle', 'biological_process', 'GO:0007049', 0, 0, 0),
(25, 'mitotic cell cycle', 'biological_process', 'GO:0000278', 0, 0, 0),
(26, 'G1/S transition of mitotic cell cycle', 'biological_process', 'GO:0000082', 0, 0, 0),
(27, 'cell division', 'biological_process', 'GO:0051301', 0, 0, 0),
(28, 'regulation of biological process', 'biological_process', 'GO:0050789', 0, 0, 0),
(29, 'regulation of cell cycle', 'biological_process', 'GO:0051726', 0, 0, 0),
(30, 'cellular metabolic process', 'biological_process', 'GO:0044237', 0, 0, 0),
(31, 'DNA metabolic process', 'biological_process', 'GO:0006259', 0, 0, 0),
(32, 'DNA replication', 'biological_process', 'GO:0006260', 0, 0, 0),
(33, 'DNA repair', 'biological_process', 'GO:0006281', 0, 0, 0),
(34, 'response to stress', 'biological_process', 'GO:0006950', 0, 0, 0),
(35, 'cellular response to DNA damage stimulus', 'biological_process', 'GO:0006974', 0, 0, 0),
(36, 'carbohydrate metabolic process', 'biological_process', 'GO:0005975', 0, 0, 0),
(37, 'glucose metabolic process', 'biological_process', 'GO:0006006', 0, 0, 0),
(38, 'glycolytic process', 'biological_process', 'GO:0006096', 0, 0, 0),
(40, 'catalytic activity', 'molecular_function', 'GO:0003824', 0, 0, 0),
(41, 'transferase activity', 'molecular_function', 'GO:0016740', 0, 0, 0),
(42, 'kinase activity', 'molecular_function', 'GO:0016301', 0, 0, 0),
(43, 'protein kinase activity', 'molecular_function', 'GO:0004672', 0, 0, 0),
(44, 'protein serine/threonine kinase activity', 'molecular_function', 'GO:0004674', 0, 0, 0),
(45, 'cyclin-dependent protein serine/threonine kinase activity', 'molecular_function', 'GO:0004693', 0, 0, 0),
(46, 'pyruvate kinase activity', 'molecular_function', 'GO:0004743', 0, 0, 0),
(47, 'nucleotidyltransferase activity', 'molecular_function', 'GO:0016779', 0, 0, 0),
(48, 'DNA-directed DNA polymerase activity', 'molecular_function', 'GO:0003887', 0, 0, 0),
(49, 'lyase activity', 'molecular_function', 'GO:0016829', 0, 0, 0),
(50, 'fructose-bisphosphate aldolase activity', 'molecular_function', 'GO:0004332', 0, 0, 0),
(51, 'binding', 'molecular_function', 'GO:0005488', 0, 0, 0),
(52, 'protein binding', 'molecular_function', 'GO:0005515', 0, 0, 0),
(53, 'nucleic acid binding', 'molecular_function', 'GO:0003676', 0, 0, 0),
(54, 'DNA binding', 'molecular_function', 'GO:0003677', 0, 0, 0),
(55, 'enzyme regulator activity', 'molecular_function', 'GO:0030234', 0, 0, 0),
(56, 'cyclin-dependent protein serine/threonine kinase regulator activity', 'molecular_function', 'GO:0016538', 0, 0, 0),
(57, 'signaling receptor binding', 'molecular_function', 'GO:0005102', 0, 0, 0),
(58, 'hormone activity', 'molecular_function', 'GO:0005179', 0, 0, 0),
(60, 'cell', 'cellular_component', 'GO:0005623', 1, 0, 0),
(61, 'intracellular', 'cellular_component', 'GO:0005622', 0, 0, 0),
(62, 'organelle', 'cellular_component', 'GO:0043226', 0, 0, 0),
(63, 'intracellular membrane-bounded organelle', 'cellular_component', 'GO:0043231', 0, 0, 0),
(64, 'nucleus', 'cellular_component', 'GO:0005634', 0, 0, 0),
(65, 'cytoplasm', 'cellular_component', 'GO:0005737', 0, 0, 0),
(66, 'cytosol', 'cellular_component', 'GO:0005829', 0, 0, 0),
(67, 'chromosome', 'cellular_component', 'GO:0005694', 0, 0, 0),
(68, 'protein-containing complex', 'cellular_component', 'GO:0032991', 0, 0, 0),
(69, 'cyclin-dependent protein kinase holoenzyme complex', 'cellular_component', 'GO:0000307', 0, 0, 0),
(70, 'extracellular region', 'cellular_component', 'GO:0005576', 0, 0, 0);

-- (relation, parent, child); 1 is_a, 2 part_of
INSERT INTO term2term (relationship_type_id, term1_id, term2_id) VALUES
(1, 3, 10), (1, 3, 11), (1, 3, 12),
(1, 10, 20), (1, 10, 21), (1, 10, 22), (1, 10, 23),
(1, 20, 24), (1, 24, 25), (2, 25, 26), (1, 20, 27),
(1, 22, 28), (1, 28, 29),
(1, 21, 30), (1, 20, 30), (1, 30, 31), (1, 31, 32), (1, 31, 33), (2, 35, 33),
(1, 23, 34), (1, 34, 35),
(1, 21, 36), (1, 36, 37), (1, 37, 38),
(1, 11, 40), (1, 40, 41), (1, 41, 42), (1, 42, 43), (1, 43, 44), (1, 44, 45), (1, 42, 46),
(1, 41, 47), (1, 47, 48), (1, 40, 49), (1, 49, 50),
(1, 11, 51), (1, 51, 52), (1, 51, 53), (1, 53, 54), (1, 52, 57), (1, 57, 58),
(1, 11, 55), (1, 55, 56),
(1, 12, 61), (1, 12, 62), (1, 62, 63), (2, 61, 63), (1, 63, 64), (2, 61, 65), (2, 65, 66),
(1, 62, 67), (1, 12, 68), (1, 68, 69), (1, 12, 70);

-- every path from an ancestor down to a term, the term itself included
INSERT INTO graph_path (term1_id, term2_id, distance)
WITH RECURSIVE path (term1_id, term2_id, distance) AS (
	SELECT id, id, 0 FROM term WHERE is_relation = 0
	UNION ALL
	SELECT r.term1_id, p.term2_id, p.distance + 1 FROM term2term r JOIN path p ON r.term2_id = p.term1_id
)
SELECT term1_id, term2_id, distance FROM path;

INSERT INTO term_definition (term_id, term_definition, term_comment, reference) VALUES
(10, 'A biological process represents a specific objective that the organism is genetically programmed to achieve. Biological processes are often described by their outcome or ending state, e.g., the biological process of cell division results in the creation of two daughter cells (a divided cell) from a single parent cell.', NULL, 'GOC:pdt'),
(11, 'A molecular process that can be carried out by the action of a single macromolecular machine, usually via direct physical interactions with other molecular entities. Function in this sense denotes an action, or activity, that a gene product (or a complex) performs.', NULL, 'GOC:pdt'),
(12, 'A location, relative to cellular compartments and structures, occupied by a macromolecular machine when it carries out a molecular function.', NULL, 'GOC:pdt'),
(20, 'Any process that is carried out at the cellular level, but not necessarily restricted to a single cell. For example, cell communication occurs among more than one cell, but occurs at the cellular level.', NULL, 'GOC:go_curators'),
(21, 'The chemical reactions and pathways, including anabolism and catabolism, by which living organisms transform chemical substances. Metabolic processes typically transform small molecules, but also include macromolecular processes such as DNA repair and replication, and protein synthesis and degradation.', 'Note that metabolic processes do not include single functions or processes such as protein-protein interactions, protein-nucleic acids, nor receptor-ligand interactions.', 'GOC:go_curators'),
(22, 'Any process that modulates a measurable attribute of any biological process, quality or function.', NULL, 'GOC:dph, GOC:isa_complete, GOC:mah, GOC:pr, GOC:vw'),
(23, 'Any process that results in a change in state or activity of a cell or an organism (in terms of movement, secretion, enzyme production, gene expression, etc.) as a result of a stimulus. The process begins with detection of the stimulus and ends with a change in state or activity or the cell or organism.', NULL, 'GOC:ai, GOC:bf'),
(24, 'The progression of biochemical and morphological phases and events that occur in a cell during successive cell replication or nuclear replication events. Canonically, the cell cycle comprises the replication and segregation of genetic material followed by the division of the cell, but in endocycles or syncytial cells nuclear replication or nuclear division may not be followed by cell division.', NULL, 'GOC:go_curators, GOC:mtg_cell_cycle'),
(25, 'Progression through the phases of the mitotic cell cycle, the most common eukaryotic cell cycle, which canonically comprises four successive phases called G1, S, G2, and M and includes replication of the genome and the subsequent segregation of chromosomes into daughter cells.', NULL, 'GOC:mah, ISBN:0815316194'),
(26, 'The mitotic cell cycle transition by which a cell in G1 commits to S phase. The process begins with the build up of G1 cyclin-dependent kinase (G1 CDK), resulting in the activation of transcription of G1 cyclins. The process ends with the positive feedback of the G1 cyclins on the G1 CDK which commits the cell to S phase, in which DNA replication is initiated.', NULL, 'GOC:mtg_cell_cycle'),
(27, 'The process resulting in division and partitioning of components of a cell to form more cells; may or may not be accompanied by the physical separation of a cell into distinct, individually membrane-bounded daughter cells.', NULL, 'GOC:di, GOC:go_curators, GOC:pr'),
(28, 'Any process that modulates the frequency, rate or extent of a biological process. Biological processes are regulated by many means; examples include the control of gene expression, protein modification or interaction with a protein or substrate molecule.', NULL, 'GOC:ai, GOC:go_curators'),
(29, 'Any process that modulates the rate or extent of progression through the cell cycle.', NULL, 'GOC:ai, GOC:dph, GOC:tb'),
(30, 'The chemical reactions and pathways by which individual cells transform chemical substances.', NULL, 'GOC:go_curators'),
(31, 'Any cellular metabolic process involving deoxyribonucleic acid. This is one of the two main types of nucleic acid, consisting of a long, unbranched macromolecule formed from one, or more commonly, two, strands of linked deoxyribonucleotides.', NULL, 'ISBN:0198506732'),
(32, 'The cellular metabolic process in which a cell duplicates one or more molecules of DNA. DNA replication begins when specific sequences, known as origins of replication, are recognized and bound by initiation proteins, and ends when the original DNA molecule has been completely duplicated and the copies topologically separated.', NULL, 'GOC:mah'),
(33, 'The process of restoring DNA after damage. Genomes are subject to damage by chemical and physical agents in the environment (e.g. UV and ionizing radiations, chemical mutagens, fungal and bacterial toxins, etc.) and by free radicals or alkylating agents endogenously generated in metabolism. DNA is also damaged because of errors during its replication.', NULL, 'PMID:11563486'),
(34, 'Any process that results in a change in state or activity of a cell or an organism (in terms of movement, secretion, enzyme production, gene expression, etc.) as a result of a disturbance in organismal or cellular homeostasis, usually, but not necessarily, exogenous (e.g. temperature, humidity, ionizing radiation).', NULL, 'GOC:mah'),
(35, 'Any process that results in a change in state or activity of a cell (in terms of movement, secretion, enzyme production, gene expression, etc.) as a result of a stimulus indicating damage to its DNA from environmental insults or errors during metabolism.', NULL, 'GOC:go_curators'),
(36, 'The chemical reactions and pathways involving carbohydrates, any of a group of organic compounds based of the general formula Cx(H2O)y. Includes the formation of carbohydrate derivatives by the addition of a carbohydrate residue to another molecule.', NULL, 'GOC:mah, ISBN:0198506732'),
(37, 'The chemical reactions and pathways involving glucose, the aldohexose gluco-hexose. D-glucose is dextrorotatory and is sometimes known as dextrose; it is an important source of energy for living organisms and is found free as well as combined in homo- and hetero-oligosaccharides and polysaccharides.', NULL, 'ISBN:0198506732'),
(38, 'The chemical reactions and pathways resulting in the breakdown of a carbohydrate into pyruvate, with the concomitant production of a small amount of ATP and the reduction of NAD(P) to NAD(P)H. Glycolysis begins with the metabolism of a carbohydrate to generate products that can enter the pathway and ends with the production of pyruvate.', NULL, 'GOC:bf, GOC:dph, ISBN:0201090910, ISBN:0716720094'),
(40, 'Catalysis of a biochemical reaction at physiological temperatures. In biologically catalyzed reactions, the reactants are known as substrates, and the catalysts are naturally occurring macromolecular substances known as enzymes.', NULL, 'GOC:vw, ISBN:0198506732'),
(41, 'Catalysis of the transfer of a group, e.g. a methyl group, glycosyl group, acyl group, phosphorus-containing, or other groups, from one compound (generally regarded as the donor) to another compound (generally regarded as the acceptor). Transferase is the systematic name for any enzyme of EC class 2.', NULL, 'ISBN:0198506732'),
(42, 'Catalysis of the transfer of a phosphate group, usually from ATP, to a substrate molecule.', NULL, 'ISBN:0198506732'),
(43, 'Catalysis of the phosphorylation of an amino acid residue in a protein, usually according to the reaction: a protein + ATP = a phosphoprotein + ADP.', NULL, 'MetaCyc:PROTEIN-KINASE-RXN'),
(44, 'Catalysis of the reactions: ATP + protein serine = ADP + protein serine phosphate, and ATP + protein threonine = ADP + protein threonine phosphate.', NULL, 'GOC:bf, MetaCyc:PROTEIN-KINASE-RXN'),
(45, 'Cyclin-dependent catalysis of the reactions: ATP + a protein serine = ADP + protein serine phosphate; and ATP + a protein threonine = ADP + protein threonine phosphate.', NULL, 'GOC:pr, GOC:rn, PMID:7877684, PMID:9841670'),
(46, 'Catalysis of the reaction: ATP + pyruvate = ADP + H+ + phosphoenolpyruvate.', NULL, 'EC:2.7.1.40'),
(47, 'Catalysis of the transfer of a nucleotidyl group to a reactant.', NULL, 'ISBN:0198506732'),
(48, 'Catalysis of the reaction: deoxynucleoside triphosphate + DNA(n) = diphosphate + DNA(n+1); the synthesis of DNA from deoxyribonucleotide triphosphates in the presence of a DNA template and a 3''hydroxyl group.', NULL, 'EC:2.7.7.7, GOC:vw, ISBN:0198547684'),
(49, 'Catalysis of the cleavage of C-C, C-O, C-N and other bonds by other means than by hydrolysis or oxidation, or conversely adding a group to a double bond.', NULL, 'EC:4.-.-.-, ISBN:0198547684'),
(50, 'Catalysis of the reaction: D-fructose 1,6-bisphosphate = glycerone phosphate + D-glyceraldehyde 3-phosphate.', NULL, 'EC:4.1.2.13'),
(51, 'The selective, non-covalent, often stoichiometric, interaction of a molecule with one or more specific sites on another molecule.', 'Note that this term is in the subset of terms that should not be used for direct gene product annotation. Instead, select a child term or, if no appropriate child term exists, please request a new term.', 'GOC:ceb, GOC:mah, ISBN:0198506732'),
(52, 'Binding to a protein.', NULL, 'GOC:go_curators'),
(53, 'Binding to a nucleic acid.', NULL, 'GOC:jl'),
(54, 'Any molecular function by which a gene product interacts selectively and non-covalently with DNA (deoxyribonucleic acid).', NULL, 'GOC:dph, GOC:jl, GOC:tb, GOC:vw'),
(55, 'Binds to and modulates the activity of an enzyme.', NULL, 'GOC:dph, GOC:mah, GOC:tb'),
(56, 'Modulates the activity of a cyclin-dependent protein serine/threonine kinase, enzymes of the protein kinase family that are regulated through association with cyclins and other proteins.', NULL, 'GOC:pr, GOC:rn, PMID:7877684, PMID:9442875'),
(57, 'Binding to one or more specific sites on a receptor molecule, a macromolecule that undergoes combination with a hormone, neurotransmitter, drug or intracellular messenger to initiate a change in cell function.', NULL, 'GOC:bf, GOC:ceb, ISBN:0198506732'),
(58, 'The action characteristic of a hormone, any substance formed in very small amounts in one specialized organ or group of cells and carried (sometimes in the bloodstream) to another organ or group of cells in the same organism, upon which it has a specific regulatory action.', NULL, 'GOC:mah, ISBN:0198506732'),
(60, 'OBSOLETE. The basic structural and functional unit of all organisms. Includes the plasma membrane and any external encapsulating structures such as the cell wall and cell envelope.', 'This term was made obsolete because it was used to annotate gene products located anywhere in a cell; use cellular_component or a more specific location instead.', 'GOC:go_curators'),
(61, 'The living contents of a cell; the matter contained within (but not including) the plasma membrane, usually taken to exclude large vacuoles and masses of secretory or ingested material. In eukaryotes it includes the nucleus and cytoplasm.', NULL, 'ISBN:0198506732'),
(62, 'Organized structure of distinctive morphology and function. Includes the nucleus, mitochondria, plastids, vacuoles, vesicles, ribosomes and the cytoskeleton. Excludes the plasma membrane.', NULL, 'GOC:go_curators'),
(63, 'Organized structure of distinctive morphology and function, bounded by a single or double lipid bilayer membrane and occurring within the cell. Includes the nucleus, mitochondria, plastids, vacuoles, and vesicles. Excludes the plasma membrane.', NULL, 'GOC:go_curators'),
(64, 'A membrane-bounded organelle of eukaryotic cells in which chromosomes are housed and replicated. In most cells, the nucleus contains all of the cell''s chromosomes except the organellar chromosomes, and is the site of RNA synthesis and processing.', NULL, 'GOC:go_curators'),
(65, 'The contents of a cell excluding the plasma membrane and nucleus, but including other subcellular structures.', NULL, 'ISBN:0198547684'),
(66, 'The part of the cytoplasm that does not contain organelles but which does contain other particulate matter, such as protein complexes.', NULL, 'GOC:hjd, GOC:jl'),
(67, 'A structure composed of a very long molecule of DNA and associated proteins (e.g. histones) that carries hereditary information.', NULL, 'ISBN:0198547684'),
(68, 'A stable assembly of two or more macromolecules, i.e. proteins, nucleic acids, carbohydrates or lipids, in which at least one component is a protein and the constituent parts function together.', NULL, 'GOC:dos, GOC:mah'),
(69, 'A protein complex consisting of a cyclin and a cyclin-dependent protein kinase (CDK). Cyclins are characterized by periodicity in protein abundance throughout the cell cycle. Cyclin-dependent complexes allow for cell cycle phase-dependent regulation of the activities of CDKs.', NULL, 'GOC:krc'),
(70, 'The space external to the outermost structure of a cell. For cells without external protective or external encapsulating structures this refers to space outside of the plasma membrane.', NULL, 'GOC:go_curators');

INSERT INTO term_synonym (term_id, term_synonym, synonym_type) VALUES
(21, 'metabolism', 'exact'),
(25, 'mitotic cell cycle progression', 'related'),
(26, 'mitotic G1/S transition', 'exact'),
(27, 'cytokinesis', 'broad'),
(29, 'regulation of cell cycle progression', 'exact'),
(29, 'modulation of cell cycle progression', 'exact'),
(33, 'DNA damage repair', 'exact'),
(35, 'response to DNA damage stimulus', 'broad'),
(35, 'DNA damage response', 'exact'),
(38, 'glycolysis', 'exact'),
(38, 'anaerobic glycolysis', 'narrow'),
(45, 'CDK activity', 'exact'),
(45, 'cyclin-dependent kinase activity', 'exact'),
(46, 'phosphoenolpyruvate kinase activity', 'exact'),
(48, 'DNA polymerase alpha activity', 'narrow'),
(50, 'aldolase activity', 'broad'),
(52, 'protein amino acid binding', 'exact'),
(56, 'cyclin-dependent kinase regulator activity', 'exact'),
(57, 'receptor binding', 'broad'),
(64, 'cell nucleus', 'exact'),
(68, 'macromolecular complex', 'broad'),
(68, 'protein complex', 'narrow'),
(69, 'CDK holoenzyme', 'exact');

INSERT INTO species (id, ncbi_taxa_id, common_name, genus, species) VALUES
(1, 4932, 'baker''s yeast', 'Saccharomyces', 'cerevisiae'),
(2, 9606, 'human', 'Homo', 'sapiens');

INSERT INTO gene_product (id, symbol, xref_dbname, xref_key, species_id, full_name) VALUES
(1, 'CDC28', 'SGD', 'YBR160W', 1, 'cyclin-dependent serine/threonine-protein kinase CDC28'),
(2, 'CLN1', 'SGD', 'YMR199W', 1, 'G1/S-specific cyclin CLN1'),
(3, 'CLN2', 'SGD', 'YPL256C', 1, 'G1/S-specific cyclin CLN2'),
(4, 'CLB2', 'SGD', 'YPR119W', 1, 'G2/mitotic-specific cyclin CLB2'),
(5, 'SIC1', 'SGD', 'YLR079W', 1, 'cyclin-dependent protein kinase inhibitor SIC1'),
(6, 'POL1', 'SGD', 'YNL102W', 1, 'DNA polymerase alpha catalytic subunit A'),
(7, 'RAD9', 'SGD', 'YDR217C', 1, 'DNA repair protein RAD9'),
(8, 'CDC19', 'SGD', 'YAL038W', 1, 'pyruvate kinase CDC19'),
(9, 'FBA1', 'SGD', 'YKL060C', 1, 'fructose-bisphosphate aldolase'),
(10, 'HHF1', 'SGD', 'YBR009C', 1, 'histone H4'),
(11, 'INS', 'UniProtKB', 'P01308', 2, 'insulin'),
(12, 'H4C1', 'UniProtKB', 'P62805', 2, 'histone H4');

INSERT INTO association (term_id, gene_product_id) VALUES
(45, 1), (26, 1), (27, 1), (64, 1), (69, 1),
(56, 2), (26, 2), (69, 2),
(56, 3), (26, 3), (69, 3),
(56, 4), (25, 4), (64, 4), (69, 4),
(29, 5), (64, 5),
(48, 6), (32, 6), (64, 6),
(33, 7), (35, 7), (64, 7), (67, 7),
(46, 8), (38, 8), (66, 8),
(50, 9), (38, 9), (66, 9),
(54, 10), (64, 10), (67, 10),
(58, 11), (37, 11), (70, 11),
(54, 12), (64, 12), (67, 12);

INSERT INTO seq (id, display_id, description, seq) VALUES
(1, 'P02309', 'Histone H4 (Saccharomyces cerevisiae)', 'MSGRGKGGKGLGKGGAKRHRKILRDNIQGITKPAIRRLARRGGVKRISGLIYEEVRAVLKSFLESVIRDSVTYTEHAKRKTVTSLDVVYALKRQGRTLYGFGG'),
(2, 'P62805', 'Histone H4 (Homo sapiens)', 'MSGRGKGGKGLGKGGAKRHRKVLRDNIQGITKPAIRRLARRGGVKRISGLIYEETRGVLKVFLENVIRDAVTYTEHAKRKTVTAMDVVYALKRQGRTLYGFGG'),
(3, 'P01308', 'Insulin (Homo sapiens)', 'MALWMRLLPLLALLALWGPDPAAAFVNQHLCGSHLVEALYLVCGERGFFYTPKTRREAEDLQVGQVELGGGPGAGSLQPLALEGSLQKRGIVEQCCTSICSLYQLENYCN');

INSERT INTO gene_product_seq (gene_product_id, seq_id) VALUES (10, 1), (12, 2), (11, 3);
