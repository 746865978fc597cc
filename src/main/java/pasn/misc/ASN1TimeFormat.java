package pasn.misc;

/**
 * ASN1TimeValue.toString falls back to FORMAT_0 when no format is set.
 */
public enum ASN1TimeFormat
{
    // defaut format:  YYMMDDHHMMZ
    FORMAT_0,
    // format 1:  YYMMDDHHMMSSZ
    FORMAT_1,
    // format 2:  YYMMDDHHMM+-TZ
    FORMAT_2,
    // format 3:  YYMMDDHHMMSS+-TZ
    FORMAT_3,
    // format 4:  YYMMDDHHMMSS.FFFZ
    FORMAT_4,
    // format 5:  YYMMDDHHMMSS.FFF+-TZ
    FORMAT_5
}
