/*
 * Wraps a Scanner over a file, splitting tokens at whitespace or at "=" with optional spaces
 * around it, so "passo = 0.25" yields "passo" and then "0.25"; a failure to open becomes an
 * IllegalArgumentException naming the file.
 */
package entradaSaida;

import java.io.File;
import java.util.Scanner;

public class LeitorDeArquivo {
	
	private Scanner es;

	public LeitorDeArquivo(String arquivoEntrada){
		try{
			es = new Scanner(new File( arquivoEntrada ));
		}catch(Exception e){	
			throw new IllegalArgumentException( "Input file not found: " + arquivoEntrada, e );
		}
		
		es.useDelimiter("\\s*=\\s*|\\s+");
	}

	public boolean hasNext() {
		return es.hasNext();
	}

	public void nextLine() {
		es.nextLine();
	}

	public String next() {
		return es.next();
	}

	public double nextDouble() {
		return es.nextDouble();
	}

	public int nextInt() {
		return es.nextInt();
	}

}
