/*
 * Holds isotropic linear-elastic constants read from Principal's reader and turns a strain vector
 * into stress. matrizElastica must be called before getTensaoElastica or getMatE, since matE stays
 * null until then.
 */
package controle;

public class Material 
{
	private double E=Principal.getLeitor().getE();
	private double ni=Principal.getLeitor().getNi();
	private double lambda;
	private double mu;
	private double k;

	private double LE=Principal.getLeitor().getLE();
	
	private double[][] matE;
	
	public Material()
	{	
		// Lamé constants from E and ni: E=210000 and ni=0.3 give lambda≈121154 and mu≈80769;
		// ni=0.5 divides by zero.
		lambda=E*ni/((1+ni)*(1-2*ni));
		mu=E/2/(1+ni);
		k=Principal.getLeitor().getK();
		
	}
	
	public void matrizElastica()
	{
		matE=new double[6][6];
		matE[0][0]=lambda+2*mu;
		matE[0][1]=lambda;
		matE[0][2]=lambda;
		matE[0][5]=matE[0][4]=matE[0][3]=0;
		
		matE[1][0]=lambda;
		matE[1][1]=lambda+2*mu;
		matE[1][2]=lambda;
		matE[1][5]=matE[1][4]=matE[1][3]=0;
		
		matE[2][0]=lambda;
		matE[2][1]=lambda;
		matE[2][2]=lambda+2*mu;
		matE[2][5]=matE[2][4]=matE[2][3]=0;
		
		matE[3][2]=matE[3][1]=matE[3][0]=0;
		matE[3][3]=mu;
		matE[3][5]=matE[3][4]=0;
		
		matE[4][3]=matE[4][2]=matE[4][1]=matE[4][0]=0;
		matE[4][4]=mu;
		matE[4][5]=0;
		
		matE[5][4]=matE[5][3]=matE[5][2]=matE[5][1]=matE[5][0]=0;
		matE[5][5]=mu;
	}
	
	public double[] getTensaoElastica(double[] def)
	{
		double[] sigmaElastico=new double[6];
		sigmaElastico[0]=(matE[0][0]*def[0]+matE[0][1]*def[1]+matE[0][2]*def[2]);
		sigmaElastico[1]=(matE[1][0]*def[0]+matE[1][1]*def[1]+matE[1][2]*def[2]);
		sigmaElastico[2]=(matE[2][0]*def[0]+matE[2][1]*def[1]+matE[2][2]*def[2]);
		// Shear terms use 2*mu, so def[3..5] are read as tensor shear strains, half the
		// engineering values.
		sigmaElastico[3]=2*matE[3][3]*def[3];
		sigmaElastico[4]=2*matE[4][4]*def[4];
		sigmaElastico[5]=2*matE[5][5]*def[5];
		
		return sigmaElastico;
	}
	
	public double getLambda()
	{ 
		return lambda;
	}
	
	public double getMu()
	{
		return mu;
	}
	
	public double[][] getMatE()
	{
		return matE;
	}
	public double getLE()
	{
		return LE;
	}
}
