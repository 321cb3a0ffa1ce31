/*
 * Shared JUnit helpers that a concrete repository test drives against the protected repository
 * field: registering two processor definitions, adding FASTA database definitions in versions "1"
 * and "2", uploading a test file into them, removing them, listing databases, files and
 * processors, and attaching the FASTA indexer to every database. Each helper catches
 * RepositoryManagementException, prints it and then asserts it is null, which fails the test on
 * any repository error. Several helpers rely on earlier ones, such as printAllDatabaseFiles
 * reading files that addFastaDatabases stored.
 */
package at.ixdavan.genome.biojava.db.repository;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionFactory;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import junit.framework.TestCase;

/**
 * Tests the Database Repository functions
 */
public abstract class GenericDatabaseRepositoryTestCase extends TestCase {
    /**
     * Left null here and dereferenced by every helper, so a subclass has to assign a repository
     * before calling any of them.
     */
    protected DatabaseRepositoryInterface repository = null;

    /**
     * Registers one Java FASTA indexer definition and one system call definition, both built by
     * the factory methods below.
     */
    public void addTestProcessors(){
        System.out.println("Add Test processor:");
        try {
            this.repository.addProcessor(createFastaProcessor());
            this.repository.addProcessor(createSystemCallProcessor());
        }catch (RepositoryManagementException exception){
            exception.printStackTrace();
            // assertNull on a caught, non-null exception always fails, so this turns the
            // repository error into a test failure after its stack trace is printed.
            assertNull(exception);
        }
    }


    /**
     * Adds ten definitions, test0 to test4 first as version "1" and then as version "2", each
     * carrying two parsing rules and both processors from createTestDatabase.
     */
    public void addTestDatabases() {
        for (int i=0;i<5;i++){
            DatabaseDefinitionInterface definition = createTestDatabase(i, "1");
            try {
                this.repository.addDatabase(definition);

            }catch (RepositoryManagementException exception){
                exception.printStackTrace();
                assertNull(exception);
            }
        }
        for (int i=0;i<5;i++){
            DatabaseDefinitionInterface definition = createTestDatabase(i, "2");
            try {
                this.repository.addDatabase(definition);
            }catch (RepositoryManagementException exception){
                exception.printStackTrace();
                assertNull(exception);
            }
        }
        printAllDatabases();
    }

    /**
     * Stores the same FASTA test file four times, as name0 to name3, into each of test0 to test4
     * in version "2", which makes twenty addFile calls.
     */
    public void addFastaDatabases() {
        // Copy file testdata/msdb_test.fa into the repository
        File sourceFile =  new File("src/test/resources/testdata/msdb_test.fa");
        // One DataHandler over one FileDataSource is shared by all twenty addFile calls.
        DataHandler dataHandler = new DataHandler(new FileDataSource(sourceFile));

        for (int i=0;i<5;i++){

            FastaDatabaseDefinition databaseDefinition = new FastaDatabaseDefinition("test"+i, "my description changed", "2", ".05-09-20.dat");

            try {
                this.repository.addFile(databaseDefinition, "name0", dataHandler);
                this.repository.addFile(databaseDefinition, "name1", dataHandler);
                this.repository.addFile(databaseDefinition, "name2", dataHandler);
                this.repository.addFile(databaseDefinition, "name3", dataHandler);
            }catch (RepositoryManagementException exception){
                exception.printStackTrace();
                assertNull(exception);
            }
        }
        printAllDatabases();
    }



    /**
     * Removes only the version "1" definitions, built anew with the same name and version as the
     * added ones; the version "2" databases stay.
     */
    public void removeTestDatabases(){
        for (int i=0;i<5;i++){
            FastaDatabaseDefinition definition = new FastaDatabaseDefinition("test"+i, "my description changed", "1", ".05-09-20.dat");
            try {
                this.repository.removeDatabase(definition);
            }catch (RepositoryManagementException exception){
                exception.printStackTrace();
                assertNull(exception);
            }
        }
        printAllDatabases();
    }

    public void doNothing(){

    }

    /**
     * Prints each database through its toString and requires a non-null map.
     */
    public void printAllDatabases(){
        Map<String, DatabaseDefinitionInterface> databases = null;
        System.out.println("All Databases as HashMap:");
        try {
            databases = this.repository.getAllDatabases();
        }catch (RepositoryManagementException exception){
            exception.printStackTrace();
            assertNull(exception);
        }
        // Also fails when the repository returns null without throwing.
        assertNotNull(databases);
        for (DatabaseDefinitionInterface databaseDefinition : databases.values()){
            System.out.println("\t"+databaseDefinition);
        }

    }

    

    /**
     * Lists the files of test0 version "2", the database that addFastaDatabases fills with name0
     * to name3.
     */
    public void printAllDatabaseFiles() {
        System.out.println("All Files as HashMap:");

        String[] files = null;
        FastaDatabaseDefinition database = new FastaDatabaseDefinition("test0", "my description changed", "2", ".05-09-20.dat");

        try {
            files = this.repository.getDatabaseFiles(database);
        } catch (RepositoryManagementException exception) {
            exception.printStackTrace();
            assertNull(exception);
        }

        System.out.println("TestGetAllDatabaseFiles:");

        assertNotNull(files);

        for (String filename : files) {
            System.out.println("\t" + filename);
        }
    }

    public void doNothingElse(){

    }

    /**
     * Initialize before the test
     * @throws Exception
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }


    /**
     * Prints each registered processor definition through its toString.
     */
    public void printAllProcessors(){
        Map<String, ProcessorDefinitionInterface> processors = null;
        System.out.println("All processors as HashMap:");
        try {
            processors = this.repository.getAllProcessors();
        }catch (RepositoryManagementException exception){
            exception.printStackTrace();
            assertNull(exception);
        }
        assertNotNull(processors);
        for (ProcessorDefinitionInterface processorDefinition : processors.values()){
            System.out.println("\t"+processorDefinition);
        }
    }


    /**
     * Uses removeProcessor, which per the repository interface only drops the FASTA indexer from
     * the registered list and keeps the stored processor object.
     */
    public void removeFastaTestProcessor(){
        System.out.println("Remove Test processor:");
        try {
            this.repository.removeProcessor(createFastaProcessor());
        }catch (RepositoryManagementException exception){
            exception.printStackTrace();
            assertNull(exception);
        }
    }


    /**
     * Uses deleteProcessor, which per the repository interface deletes the stored processor object
     * but leaves the registered list unchanged.
     */
    public void removeTestProcessor(){
        System.out.println("Remove Test processor:");
        try {
            ProcessorDefinitionInterface procdef = createFastaProcessor();
            this.repository.deleteProcessor(procdef);
        }catch (RepositoryManagementException exception){
            exception.printStackTrace();
            assertNull(exception);
        }
    }


    /**
     * The cast holds because the factory returns a JavaProcessorDefinition for JAVA_TYPE; the name
     * equals FastaIndexer.DEFAULT_NAME, and classPath stays null, so toString ends with "cp:
     * null".
     */
    protected ProcessorDefinitionInterface createFastaProcessor(){
        JavaProcessorDefinition definition = (JavaProcessorDefinition)ProcessorDefinitionFactory.create(ProcessorDefinitionInterface.JAVA_TYPE);
        definition.setName("genericfastaindexer");
        definition.setDescription("Generic indexing of fasta databases");
        definition.setClassName("at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer");

        return definition;
    }

    /**
     * The cast holds because the factory returns a SystemCallProcessorDefinition for
     * SYSTEM_CALL_TYPE; commandPath points at a script under the test resources.
     */
    protected ProcessorDefinitionInterface createSystemCallProcessor(){
        SystemCallProcessorDefinition definition = (SystemCallProcessorDefinition)ProcessorDefinitionFactory.create(ProcessorDefinitionInterface.SYSTEM_CALL_TYPE);
        definition.setName("systemcallexampleprocessor");
        definition.setDescription("TestProcessor");
        definition.setCommandPath("src/test/resources/testdata/systemcall_processor_example.sh");

        return definition;
    }

    /**
     * For every database, adds a new FASTA indexer definition to it, saves its processor list and
     * then asserts that the repository reports a non-null, non-negative entry count for that
     * indexer.
     */
    public void processDatabases(){
        System.out.println("Remove Test processor:");

        Map<String, DatabaseDefinitionInterface> databases = null;
        System.out.println("All Databases as HashMap:");
        try {
            databases = this.repository.getAllDatabases();
        }catch (RepositoryManagementException exception){
            exception.printStackTrace();
            assertNull(exception);
        }
        System.out.println("\tProcessing:");

        assertNotNull(databases);
        for (DatabaseDefinitionInterface databaseDefinition : databases.values()){
            System.out.println("\t\tDB: "+databaseDefinition.getDisplayName());
            databaseDefinition.addProcessor(createFastaProcessor());
            try {
                this.repository.updateProcessors(databaseDefinition);
            }catch (RepositoryManagementException exception){
                exception.printStackTrace();
                assertNull(exception);
            }
            try {
                // A fresh definition with the same name is passed, not the one added above.
                Long size = this.repository.getEntryCount(createFastaProcessor(), databaseDefinition);
                assertTrue(size!=null);
                assertTrue(size>=0);
                System.out.println("\t\t\tAmount of Entries:"+size+"\n");
            }catch (RepositoryManagementException exception){
                exception.printStackTrace();
                assertNull(exception);
            }


        }
    }

    /**
     * Same as the three-argument form with a null rule map.
     */
    protected DatabaseDefinitionInterface createTestDatabase(int number, String version){
        return createTestDatabase(number,version, null);
    }

    protected DatabaseDefinitionInterface createTestDatabase(int number, String version, HashMap<String, String> ruleMap  ){

        // Name "test" plus the number, so 0 gives "test0"; the version is passed through.
        DatabaseDefinitionInterface definition = new FastaDatabaseDefinition("test"+number, "my description changed", version, ".05-09-20.dat");

        // Example: for the header ">gi|12345 some protein", the accession rule captures "gi|12345"
        // (the doubled backslash makes the pipe literal) and the description rule captures "some
        // protein", the text after the first space.
        definition.putRule("accession_rule",">(gi\\|[0-9]*)");
        definition.putRule("description_rule",">[^ ]* (.*)");
        // Runs after the two putRule calls, so how setRuleMap treats a null map decides whether
        // those two rules remain.
        definition.setRuleMap(ruleMap);
        definition.addProcessor(this.createFastaProcessor());
        definition.addProcessor(this.createSystemCallProcessor());


        return definition;
    }

}
