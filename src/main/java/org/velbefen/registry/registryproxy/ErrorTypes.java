/*
 * Builds one class-wide table from numeric error codes to ErrorInformation records, each holding a
 * code, a message and a symbolic name, and answers lookups from it through two static methods. The
 * table is filled entirely in the static initialiser, which the JVM runs to completion before
 * either lookup method can execute, so callers only ever read a fully populated map. Codes are
 * grouped in numeric bands by component, with gaps between bands and sometimes inside them. A
 * lookup works only for a code registered here; callers pass the int and get back the stored
 * message or name text unchanged.
 */
package org.velbefen.registry.registryproxy;

import java.util.Hashtable;
import java.util.Map;

/**
 * The ErrorType object is a class representation of all the ENGINE error values
 * and their corresponding error strings
 */
public class ErrorTypes
{
    // ------------------------------------------------------------------------

    private final static Map<Integer, ErrorInformation> ERRORS = new Hashtable<Integer, ErrorInformation>(
            111);

    // ------------------------------------------------------------------------
    // Static Fields Defining Error Values

    static
    {
        // SUCCESS and FAILURE constants
        ERRORS.put(0, new ErrorInformation(0, "", "SUCCESS_CODE"));
        // Each key passed to put repeats the code given to its ErrorInformation, so getError on a
        // stored record matches the key it was found under; an entry whose key and constructor
        // code differ would break that match. Codes 0 and 1 store an empty message, so for them
        // only the name carries text.
        ERRORS.put(1, new ErrorInformation(1, "", "FAILURE_CODE"));

        // ------------------------------------------------------------------------
        // Index Engine error codes
        ERRORS.put(101, new ErrorInformation(101,
                "Missing Configuration Values", "MISSING_CONFIGURATION_VALUES"));
        // Hashtable.put replaces any earlier value stored under the same key, so registering a
        // code a second time would silently overwrite the first entry; every key in this block is
        // distinct. With the 110 entries here and the declared capacity of 111, Hashtable's
        // default 0.75 load factor gives a threshold of 83, so the table rehashes once while this
        // block runs; capacity only affects sizing, not which values a lookup returns.
        ERRORS.put(102, new ErrorInformation(102,
                "Registry Configuration Context Missing",
                "MISSING_REGISTRY_CONTEXT"));
        ERRORS.put(103, new ErrorInformation(103,
                "Invalid Repository Client Specified in Configuration",
                "INVALID_REPOSITORY_CLIENT_SPECIFIED"));
        ERRORS.put(104, new ErrorInformation(104,
                "Index Engine URL Scheme (http or https) not found",
                "UNKNOWN_URL_SCHEME"));
        ERRORS.put(105, new ErrorInformation(105,
                "HTTP Client Loading Failure", "HTTP_CLIENT_LOADING_FAILURE"));
        ERRORS.put(106, new ErrorInformation(106,
                "Error creating Registry Log directory",
                "ERROR_CREATING_REGISTRY_LOG"));

        // ------------------------------------------------------------------------
        // Registry Authentication Component
        ERRORS.put(501, new ErrorInformation(501,
                "Principal Authentication Error",
                "PRINCIPAL_AUTHENTICATION_ERROR"));
        ERRORS.put(502, new ErrorInformation(502, "Unknown Principal",
                "UNKNOWN_PRINCIPAL_ERROR"));
        ERRORS.put(503, new ErrorInformation(503,
                "Missing Information for Authentication",
                "MISSING_INFORMATION_FOR_AUTHENTICATION"));
        ERRORS.put(504, new ErrorInformation(504,
                "Incorrect Registry authentication configuration.",
                "INCORRECT_REG_AUTH_CONFIGURATION"));
        // Code 1000 is registered alongside the 501–504 authentication entries, while 1001 begins
        // the authorization group, so numeric neighbours can belong to different components and a
        // code's band alone does not identify its component.
        ERRORS.put(1000, new ErrorInformation(1000,
                "Unknown Authentication Error", "UNKNOWN_AUTHENTICATION_ERROR"));

        // ------------------------------------------------------------------------
        // Registry Authorization Component
        ERRORS.put(1001, new ErrorInformation(1001,
                "Operation Not Authorized", "OPERATION_NOT_AUTHORIZED"));
        ERRORS.put(1002, new ErrorInformation(1002,
                "User group not authorized to perform operation on Registry",
                "UNAUTHORIZED_GROUP"));
        ERRORS.put(1003, new ErrorInformation(1003,
                "Insufficient Rights to perform request operation",
                "INSUFFICIENT_RIGHTS"));
        ERRORS.put(1004, new ErrorInformation(1004,
                "Error Creating Registry Admin Privatekey",
                "ERROR_CREATING_REGISTRY_ADMIN_PRIVATEKEY"));

        // ------------------------------------------------------------------------
        // Registry Administration Component
        ERRORS.put(1501, new ErrorInformation(1501,
                "Registry Administration Handle Read Error",
                "REGISTRY_ADMIN_HANDLE_READ_ERROR"));
        ERRORS.put(1502, new ErrorInformation(1502,
                "Registry Administration Handle Write Error",
                "REGISTRY_ADMIN_HANDLE_WRITE_ERROR"));
        ERRORS.put(1503, new ErrorInformation(1503,
                "Corrupted Registry Administration Handle",
                "CORRUPTED_REGISTRY_ADMIN_HANDLE"));
        ERRORS.put(1504, new ErrorInformation(1504,
                "Failed Initializing Administration Naming Authority List",
                "FAILED_INITIALIZING_ADMINISTRATION_CLIENTS"));
        // The administration band stops at 1505; any code from 1506 up to 2000 is unregistered and
        // would fail in the lookup methods below.
        ERRORS.put(1505, new ErrorInformation(1505,
                "Missing Administration Rights", "ADMINISTRATION_RIGHTS_MISSING"));

        // ------------------------------------------------------------------------
        // Registry Web Service Component
        ERRORS.put(2001, new ErrorInformation(2001, "Request Not Supported",
                "REQUEST_NOT_SUPPORTED"));
        ERRORS.put(2002, new ErrorInformation(2002,
                "Invalid Input Parameters for the request",
                "INVALID_INPUT_PARAMETERS"));

        // ------------------------------------------------------------------------
        // XML Schema Validation
        ERRORS.put(2501, new ErrorInformation(2501,
                "Invalid Namespace encountered for the Metadata.",
                "INVALID_METADATA_NAMESPACE"));
        ERRORS.put(2502, new ErrorInformation(2502,
                "Validation not completely processed",
                "VALIDATION_NOT_PROCESSED"));
        ERRORS.put(2503, new ErrorInformation(2503,
                "Invalid Registry Metadata", "INVALID_REGISTRY_METADATA"));
        ERRORS.put(2504, new ErrorInformation(2504,
                "Corrupted CO Identifier (Handle Identifier)",
                "CORRUPTED_CO_IDENTIFIER"));
        ERRORS.put(2505, new ErrorInformation(2505,
                "Missing CORDRA Metadata", "MISSING_CORDRA_METADATA"));

        // ------------------------------------------------------------------------
        // Registry Web Service Component
        ERRORS.put(3000, new ErrorInformation(3000,
                "Unknown Validation Error", "UNKNOWN_VALIDATION_ERROR"));
        // Codes 3000 and 3001 sit under the same heading as 2001–2002 although 3000 carries a
        // validation message; the heading comments have no effect at runtime, and only the numeric
        // key decides which record is returned.
        ERRORS.put(3001, new ErrorInformation(3001, "Search Response Failure",
                "SEARCH_RESPONSE_FAILURE"));

        // ------------------------------------------------------------------------
        // Mirror client Component
        ERRORS.put(3201, new ErrorInformation(3201,
                "Error creating Mirror Log", "ERROR_CREATING_MIRROR_LOG"));
        // 3300 follows 3201 with no codes between them, so 3202–3299 are unregistered. Codes such
        // as 1000, 3000, 3300, 7000 and 8500 each hold an "Unknown ..." message and close out
        // their band as a catch-all entry.
        ERRORS.put(3300, new ErrorInformation(3300,
                "Unknown Mirror Request Processing Error",
                "UNKNOWN_MIRROR_PROCESSING_ERROR"));

        // ------------------------------------------------------------------------
        // Miscellaneous
        ERRORS.put(6001, new ErrorInformation(6001, "Null Batch Found",
                "NULL_BATCH_FOUND"));
        ERRORS.put(6002, new ErrorInformation(6002, "Unknown timstamp format",
                "TIMESTAMP_FORMAT_UNKNOWN"));
        ERRORS.put(6003, new ErrorInformation(6003,
                "Error Java Serializing the Metadata",
                "ERROR_JAVA_SERIALIZING_METADATA"));
        // The put is only wrapped differently from its neighbours; key 6004 and its record follow
        // the same rule as every other entry.
        ERRORS
                .put(6004, new ErrorInformation(6004,
                        "Error Java Deserializing the Metadata",
                        "ERROR_JAVA_DESERIALIZING_METADATA"));
        ERRORS.put(6005, new ErrorInformation(6005,
                "Missing Validation ID", "MISSING_VALIDATION_ID_ERROR"));
        ERRORS.put(6006, new ErrorInformation(6006,
                "Field not supported for query", "FIELD_NOT_SUPPORTED_FOR_QUERY"));
        ERRORS.put(6501, new ErrorInformation(6501,
                "Error serializing the Handle.", "ERROR_SERIALIZING_HANDLE"));
        // Messages in 6502–6505 begin in lower case, and since lookups return the stored text
        // unchanged, callers receive exactly this casing.
        ERRORS.put(6502, new ErrorInformation(6502, "handle already exists.",
                "HANDLE_ALREADY_EXISTS"));
        ERRORS.put(6503, new ErrorInformation(6503,
                "handle already used in another content object context.",
                "HANDLE_USED_IN_OTHER_CONTEXT"));
        ERRORS.put(6504, new ErrorInformation(6504, "handle does not exists.",
                "HANDLE_DOES_NOT_EXIST"));
        ERRORS.put(6505, new ErrorInformation(6505, "Incorrect handle type.",
                "INCORRECT_HANDLE_TYPE"));
        ERRORS.put(6506, new ErrorInformation(6506, "Error deleting the handle.",
                "ERROR_DELETING_HANDLE"));
        ERRORS.put(6507, new ErrorInformation(6507,
                "Error resolving the handle.", "ERROR_RESOLVING_HANDLE"));
        ERRORS.put(6508, new ErrorInformation(6508, "Error writing the handle.",
                "ERROR_WRITING_HANDLE"));
        ERRORS.put(6509, new ErrorInformation(6509,
                "Error creating the handle.", "ERROR_CREATING_HANDLE"));
        ERRORS.put(6510, new ErrorInformation(6510, "Error reading the handle.",
                "ERROR_READING_HANDLE"));
        ERRORS.put(6511, new ErrorInformation(6511,
                "Error updating the handle.", "ERROR_UPDATING_HANDLE"));
        ERRORS.put(6512, new ErrorInformation(6512,
                "Error deleting the handle values.", "ERROR_DELETING_HANDLE_VALUES"));
        ERRORS.put(6513, new ErrorInformation(6513,
                "Error adding the handle values.", "ERROR_ADDING_HANDLE_VALUES"));
        ERRORS.put(6514, new ErrorInformation(6514,
                "Error deserializing handle admin value",
                "ERROR_DESERIALIZING_HANDLE_ADMIN"));
        ERRORS.put(6515, new ErrorInformation(6515,
                "Missing Expected Handle Values", "MISSING_EXPECTED_HANDLE_VALUES"));

        // ------------------------------------------------------------------------
        // Repository component
        ERRORS.put(7000, new ErrorInformation(7000,
                "Unknown Handle System Error", "UNKNOWN_HANDLE_SYSTEM_ERROR"));
        // 7000 holds a handle-system message but is registered under the repository heading next
        // to 7001–7003; callers depend only on the numeric code, not on the heading it sits under.
        ERRORS.put(7001, new ErrorInformation(7001,
                "The content object metadata instance already exists in the store",
                "INSTANCE_ALREADY_EXISTS"));
        ERRORS.put(7002, new ErrorInformation(7002,
                "The content object metadata instance does not exist",
                "INSTANCE_DOES_NOT_EXIST"));
        ERRORS.put(7003, new ErrorInformation(7003,
                "Error connecting to Repository", "ERROR_CONNECTING_REPOSITORY"));

        // ------------------------------------------------------------------------
        // System Core Component
        // ------------------------------------------------------------------------
        ERRORS.put(8000, new ErrorInformation(8000, "",
                "UNKNOWN_INDEX_ENGINE_HTTP_ERROR"));
        // 8000 stores an empty message, so getErrorMessageByID(8000) yields empty text and only
        // getErrorNameByID gives something readable.
        ERRORS.put(8001, new ErrorInformation(8001,
                "Failed to call kernel process", "KERNEL_PROCESS_CALL_FAILURE"));
        ERRORS.put(8002, new ErrorInformation(8002,
                "Failed to capture response from kernel process",
                "KERNEL_PROCESS_RESPONSE_FAILURE"));
        ERRORS.put(8003, new ErrorInformation(8003, "Missing Transaction ID",
                "MISSING_TRANSACTION_ID_ERROR"));
        ERRORS.put(8004, new ErrorInformation(8004,
                "System Process Initiated in Read Mode",
                "PROCESS_INITIATED_IN_READ_MODE"));
        ERRORS.put(8005, new ErrorInformation(8005,
                "System Process Initiated in Write Mode",
                "PROCESS_INITIATED_IN_WRITE_MODE"));
        ERRORS.put(8006, new ErrorInformation(8006,
                "Invalid Registry Operation Specified",
                "INVALID_REGISTRY_OPERATION"));
        ERRORS.put(8007, new ErrorInformation(8007,
                "Registry Operations Not Defined", "REGISTRY_OPERATIONS_NOT_DEFINED"));
        ERRORS.put(8008, new ErrorInformation(8008,
                "Missing Content Object Handle", "MISSING_CONTENT_OBJECT_HANDLE"));
        ERRORS.put(8009, new ErrorInformation(8009,
                "Incorrect Handle Types in CORE Handle",
                "INCORRECT_HANDLE_TYPES_IN_CORE"));
        ERRORS.put(8010, new ErrorInformation(8010,
                "Invalid Operation Specified", "INVALID_OPERATION_SPECIFIED"));
        ERRORS.put(8011, new ErrorInformation(8011,
                "Requested Operation Timestamp is not recent",
                "OPERATION_TIMESTAMP_IS_NOT_RECENT"));
        ERRORS.put(8012, new ErrorInformation(8012,
                "Error creating metadata buffers", "ERROR_CREATING_METADATA_BUFFERS"));
        ERRORS.put(8013, new ErrorInformation(8013,
                "Error retrieving elements from CORE", "ERROR_RETRIEVING_CORE_ELEMENTS"));
        // 8500 follows 8013 with 8014–8499 unregistered, so only the exact code 8500 reaches this
        // catch-all record; a code inside that gap does not fall back to it.
        ERRORS.put(8500, new ErrorInformation(8500,
                "Unknown System Processing Error", "UNKNOWN_SYSTEM_PROCESSING_ERROR"));
        // ------------------------------------------------------------------------
        // Index Client component
        // ------------------------------------------------------------------------
        ERRORS.put(20501, new ErrorInformation(20501, "",
                "LDAP_SERVER_COMMUNICATION_ERROR"));
        // 20501 has an empty message like 8000 and 22701, while 20502–20509 each describe a
        // specific problem with a response from the LDAP proxy.
        ERRORS.put(20502, new ErrorInformation(20502,
                "Null Response from LDAP Proxy", "NULL_RESPONSE"));
        ERRORS.put(20503, new ErrorInformation(20503,
                "Null Userid in Response from LDAP Proxy", "NULL_USERID"));
        ERRORS.put(20504, new ErrorInformation(20504,
                "Null statusCode in Response from LDAP Proxy", "NULL_STATUSCODE"));
        ERRORS.put(20505, new ErrorInformation(20505,
                "Invalid statusCode in Response from LDAP Proxy",
                "INVALID_STATUSCODE"));
        ERRORS.put(20506, new ErrorInformation(20506,
                "Null userHandle in Response from LDAP Proxy", "NULL_USERHANDLE"));
        ERRORS.put(20507, new ErrorInformation(20507,
                "Null privateKey in Response from LDAP Proxy", "NULL_PRIVATEKEY"));
        ERRORS.put(20508, new ErrorInformation(20508,
                "Null email in Response from LDAP Proxy", "NULL_EMAIL"));
        // The name stored for 20509 does not repeat its message wording; the two strings are
        // independent, and callers wanting the symbolic form must use getErrorNameByID.
        ERRORS.put(20509, new ErrorInformation(20509,
                "Error reading response from LDAP Proxy", "ERROR_XML_RESPONSE_PARSING"));
        // ------------------------------------------------------------------------
        // Content Object Location Verifier component
        ERRORS.put(22501, new ErrorInformation(22501,
                "Invalid Content Object Location Specified",
                "INVALID_CONTENT_OBJECT_LOCATION_SPECIFIED"));
        ERRORS.put(22502, new ErrorInformation(22502,
                "Missing Content Object Location", "MISSING_CONTENT_OBJECT_LOCATION"));

        // ------------------------------------------------------------------------
        // Business Logic component
        ERRORS.put(22701, new ErrorInformation(22701, "",
                "BUSINESS_LOGIC_FAILURE"));
        ERRORS.put(22702, new ErrorInformation(22702,
                "Participation Rules Non Conformity. Data fields missing for the operation",
                "PARTICIPATION_RULES_NON_CONFORMITY"));
        ERRORS.put(22703, new ErrorInformation(22703,
                "User Identifier Missing in the Batch", "SUBMITTER_USER_MISSING"));
        ERRORS.put(22704, new ErrorInformation(22704,
                "Group Identifier Missing in the Batch", "SUBMITTER_GROUP_MISSING"));
        ERRORS.put(22705, new ErrorInformation(22705,
                "Participation Rules Parser not found",
                "PARTICIPATION_RULES_PARSER_MISSING"));
        ERRORS.put(22706, new ErrorInformation(22706,
                "Participation Rules Loading Error",
                "PARTICIPATION_RULES_LOADING_ERROR"));
        ERRORS.put(22707, new ErrorInformation(22707,
                "Inconsistent userId specified in batch and submission",
                "INCONSISTENT_USER_IDENTIFIERS"));

        // ------------------------------------------------------------------------
        // Batch Status Processor component
        ERRORS.put(22801, new ErrorInformation(22801,
                "Validation status reading error", "STATUS_READING_ERROR"));
        ERRORS.put(22802, new ErrorInformation(22802,
                "Validation status writing error", "STATUS_WRITING_ERROR"));

        // ------------------------------------------------------------------------
        // Metadata Validator component
        ERRORS.put(24001, new ErrorInformation(24001, "Error parsing the xml",
                "ERROR_XML_PARSING"));
        ERRORS.put(24002, new ErrorInformation(24002,
                "Error in the sax parser xml", "SAX_XML_ERROR"));
        ERRORS.put(24003, new ErrorInformation(24003,
                "The parser could not read the XML document",
                "ERROR_READING_XML_DOCUMENT"));
        ERRORS.put(24004, new ErrorInformation(24004,
                "The XML document has an unsupported encoding",
                "XML_DOCUMENT_ENCODING_ERROR"));
        ERRORS.put(24005, new ErrorInformation(24005,
                "The content object metadata instance is missing an instance idenfifier",
                "XML_MISSING_INSTANCEID_ERROR"));
        ERRORS.put(24006, new ErrorInformation(24006,
                "Missing required field(s)", "XML_MISSING_REQUIRED_FIELD"));
        // 24007 is another entry with an empty message, so code that reports getErrorMessageByID
        // output alone shows nothing for it.
        ERRORS.put(24007, new ErrorInformation(24007, "",
                "XML_UNSUPPORTED_ECONDING"));
        ERRORS.put(24008, new ErrorInformation(24008, "Missing translet",
                "MISSING_TRANSFORMATION_ENTITIES"));
        ERRORS.put(24009, new ErrorInformation(24009,
                "Internal XSL Transformation Error.",
                "XSL_TRANSFORMATION_ERROR"));
        ERRORS.put(24010, new ErrorInformation(24010,
                "Internal Metadata Validation Error",
                "INTERNAL_METADATA_VALIDATION_ERROR"));
        ERRORS.put(24011, new ErrorInformation(24011,
                "XML Date Conversion Error", "XML_DATECONVERSION_ERROR"));
        // 24012 is not registered: the metadata-validator run goes 24011 then 24013, so passing
        // 24012 to either lookup makes get return null and the chained call throw
        // NullPointerException.
        ERRORS.put(24013, new ErrorInformation(24013, "Error Loading XSLT",
                "ERROR_LOADING_XSLT"));
        ERRORS
                .put(24014, new ErrorInformation(24014,
                        "Transaction Extractor is null. Apply Business Logic before Transformation.",
                        "MISSING_TRANSACTION_EXTRACTOR"));
        // 24015 stores the same message and name as 2501, so a name such as
        // INVALID_METADATA_NAMESPACE does not identify a single code, and mapping names back to
        // codes would have to handle both.
        ERRORS.put(24015, new ErrorInformation(24015,
                "Invalid Namespace encountered for the Metadata.",
                "INVALID_METADATA_NAMESPACE"));

        // ------------------------------------------------------------------------
        // Submission Status Processor component
        ERRORS.put(26001, new ErrorInformation(26001,
                "Submission status reading error", "TRANSACTION_STATUS_READING_ERROR"));

        // ------------------------------------------------------------------------
        // Transaction Manager component
        ERRORS.put(26002, new ErrorInformation(26002,
                "Transaction ID is already used", "TRANSACTION_ID_USED"));
        // 26001 appears under the submission-status heading and 26002–26003 under the
        // transaction-manager heading, so one numeric run can span two headings.
        ERRORS.put(26003, new ErrorInformation(26003,
                "Invalid Transaction ID generated", "INVALID_TRANSACTION_ID_GENERATED"));
    }

    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // Static Methods

    public static String getErrorMessageByID(int pErrorID)
    {
        // The int is autoboxed to an Integer key for the Hashtable lookup. For a registered code
        // such as 101 this returns "Missing Configuration Values"; for an unregistered one such as
        // 24012, get returns null and the chained getErrorMessage throws NullPointerException, so
        // callers must pass only codes listed above.
        return ERRORS.get(pErrorID).getErrorMessage();
    }

    /**
     * Mirrors getErrorMessageByID but returns the symbolic name, for example
     * "UNKNOWN_PRINCIPAL_ERROR" for 502, and has the same precondition that the code is
     * registered.
     */
    public static String getErrorNameByID(int pErrorID)
    {
        // As with the message lookup, an unknown code leaves get returning null, so this
        // dereference throws rather than returning a default name.
        return ERRORS.get(pErrorID).getErrorName();
    }

    // ------------------------------------------------------------------------
}
