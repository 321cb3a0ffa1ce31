package at.ixdavan.genome.util;

import java.util.ArrayList;

public class QualityStringUtil {

	/**
	 * converts a Phred Quality String to an Integer array (the Quality Scores)
	 */
	public static Integer[] fromPhredStringToIntArray(String phredQualityString) {

		Integer[] qualityScores = new Integer[phredQualityString.length()];

		for(int i=0; i< phredQualityString.length(); i++) {

			qualityScores[i] = phredQualityString.charAt(i) - 33;
		}

		return qualityScores;
	}

	/**
	 * converts a Phred Quality String to a String of whitespace separated integers
	 */
	public static String fromPhredStringToNumberString(String phredQualityString)	{

		Integer[] qualityScores = fromPhredStringToIntArray(phredQualityString);
		StringBuilder sb = new StringBuilder();

		for(int i=0; i< qualityScores.length; i++) {

			sb.append(qualityScores[i]);
            if(i<qualityScores.length - 1) {
				sb.append(" ");
			}
		}

		return sb.toString();
	}

	/**
	 * converts an Integer array to a Phred quality String
	 */
	public static String fromIntArrayToPhredString(Integer[] qualityScores)	{

		StringBuilder sb = new StringBuilder();

		for(int i=0; i< qualityScores.length; i++) {

			int tempChar = qualityScores[i];

			if(tempChar > 93) { // clip at the highest printable quality value
				tempChar = 93;
			}

			tempChar += 33;

			sb.append((char)(tempChar));
		}

		return sb.toString();
	}

	/**
	 * converts a String of whitespace separated integer to a Phred quality String
	 */
	public static String fromNumberStringToPhredString(String numberString)	{

		ArrayList list = new ArrayList();

        java.util.StringTokenizer st = new java.util.StringTokenizer(numberString, " \n\t");
        while(st.hasMoreTokens()) {
            int quality = Integer.parseInt(st.nextToken().trim());
			list.add(Integer.valueOf(quality));
        }

		return fromIntArrayToPhredString((Integer[])list.toArray(new Integer[0]));
	}
}
