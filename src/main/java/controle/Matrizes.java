/*
 * Builds and reduces the finite-element system for a mesh with three degrees of freedom per node.
 * Element stiffness matrices are scattered into a dense global matrix, and surface friction forces
 * form the load vector. Fixed and linked degrees of freedom are then moved out, leaving a reduced
 * system over the free ones. Mesh and plastic-deformation data come through RodarPrograma's static
 * accessors, and the input window comes through Principal. Calls need the order setElementos, then
 * montarMatrizGlobal and montarVetorDeForcas, then contornoEssencial, then vetorResiduo, because
 * each later step reads arrays that an earlier one allocates.
 */
package controle;

public class Matrizes {
	private double kGlobal[][];
	private double kContorno[][];
	private double fGlobal[];
	private double fContorno[];
	private double residuo[];
	/**
	 * These field initializers read the mesh at construction, so RodarPrograma.getMalha() must
	 * already be set when this class is instantiated.
	 */
	private double deslocamentoFixo[]=RodarPrograma.getMalha().getDeslocamentoFixo();
	private double forcaCorrigida[];
	private double atrito;
	private double fLimiteX;
	private double fLimiteY;
	private int skip[];
	private int col[];
	private int numeroDeElementos=RodarPrograma.getMalha().getNumeroDeElementos();
	private int numeroDeNos=RodarPrograma.getMalha().getNumeroDeNos();
	private int nL=RodarPrograma.getMalha().getnumCamadasLargura();
	private int nP;
	private int nE=RodarPrograma.getMalha().getnumCamadasEspessura();
	private ElementoQuadratico elemento[];
	
	public Matrizes(){
		this.nP=Principal.getLeitor().getCamadasProfundidade();
		this.atrito=Principal.getLeitor().getAtrito();
	}
	
	public void setElementos(){
		elemento=new ElementoQuadratico[this.numeroDeElementos];
		for(int iEl=0;iEl<this.numeroDeElementos;iEl++){
			elemento[iEl]=new ElementoQuadratico(iEl);	
		}
	}
	
	public void montarVetorDeForcas(){
		this.fGlobal=new double[3*this.numeroDeNos];
		for(int i=0;i<3*this.numeroDeNos;i++){
			this.fGlobal[i]=0;
		}
		this.efeitoDoAtritoSuperficial(this.fGlobal);
	}
	
	public void montarMatrizGlobal(){
		// The matrix is dense and 3n by 3n because each node has three degrees of freedom, so 10
		// nodes give a 30 by 30 matrix.
		this.kGlobal=new double[3*this.numeroDeNos][3*this.numeroDeNos];
		for(int i=0;i<this.kGlobal.length;i++){
			for(int j=0;j<this.kGlobal.length;j++){
				this.kGlobal[i][j]=0;
			}
		}	
		for(int iEl=0;iEl<this.numeroDeElementos;iEl++){
			elemento[iEl].MatrizK();
			for(int i=0;i<elemento[iEl].getMatrizK().length;i++){
				for(int j=0;j<elemento[iEl].getMatrizK().length;j++){
					// getDirecaoGlobal maps each local row and column to its global degree of
					// freedom, so entries shared by neighbouring elements add up.
					this.kGlobal[this.elemento[iEl].getDirecaoGlobal()[i]]
							[this.elemento[iEl].getDirecaoGlobal()[j]]+=this.elemento[iEl].getMatrizK()[i][j];
				}	
			}
		}
		// Linked columns are folded in only after assembly, so they carry the complete stiffness.
		this.efeitoDeslocamentoLigado();	
	}
	
	public void contornoEssencial(){
		// The size comes from the mesh's skip list, which must equal the count of fixed or linked
		// entries found below, or the fill runs out of bounds.
		this.skip=new int[RodarPrograma.getMalha().getSkip().length];
		this.col=new int[3*this.numeroDeNos-this.skip.length];
		this.fContorno=new double[this.col.length];
		this.kContorno=new double[col.length][col.length];
		int r=0;
		int l=0;
		// Both lists fill in increasing order. For example, six degrees of freedom with 0 and 4
		// fixed give skip [0,4] and col [1,2,3,5].
		for(int j=0;j<3*this.numeroDeNos;j++){
			if((RodarPrograma.getMalha().getFixo()[j])||(RodarPrograma.getMalha().getLigado()[j])){
				this.skip[l]=j;
				l++;
			}else{
				this.col[r]=j;
				r++;
			}
		}
		// This subtracts in place, so fGlobal is changed, and calling this method twice removes
		// the prescribed contribution twice.
		this.efeitoDeslocamentosNoVetorDeForcas(this.fGlobal);
		for(int i=0;i<this.col.length;i++){
			this.fContorno[i]=this.fGlobal[this.col[i]];
			for(int j=0;j<this.col.length;j++){
				this.kContorno[i][j]=this.kGlobal[this.col[i]][this.col[j]];
			}	
		}
	}
	
	public void vetorResiduo(){
		this.residuo=new double[this.fContorno.length];
		this.forcaCorrigida=new double[3*this.numeroDeNos];
		for(int fC=0;fC<this.forcaCorrigida.length;fC++){
			this.forcaCorrigida[fC]=0;
		}
		// Each element's force vector is scattered through the mesh's direction table into a
		// full-size vector.
		for(int iEl=0;iEl<this.numeroDeElementos;iEl++){
			for(int v=0;v<elemento[iEl].getDimensao();v++){
				int d=RodarPrograma.getMalha().getDirecoes()[iEl][v];
				this.forcaCorrigida[d]+=this.elemento[iEl].getForcas()[v];
			}
		}
		this.efeitoDeslocamentosNoVetorDeForcas(this.forcaCorrigida);
		double fCorrigidaContorno[]=new double[this.fContorno.length];
		int d;
		int k;
		int l=0;
		// copia apenas as direcoes livres, pulando as fixas ou ligadas
		for(d=0;d<3*this.numeroDeNos;d++){
			for(k=0;k<this.skip.length;k++){
				if(d==this.skip[k]){
					l++;
					break;
				}
			}
			// l counts the constrained entries passed so far, so free index d lands at d-l, which
			// matches col. With skip [0,4], d=5 goes to position 3.
			if(k==this.skip.length){
				fCorrigidaContorno[d-l]=this.forcaCorrigida[d];
			}
		}
		for(int r=0;r<this.residuo.length;r++){
			// The residual is the reduced load minus the corrected force, with both in the same
			// free ordering.
			this.residuo[r]=this.fContorno[r]-fCorrigidaContorno[r];	
		}
	}
	
	/**
	 * For every row i, subtracts stiffness times prescribed displacement over each fixed or linked
	 * column j, so the constrained part of K·u leaves f.
	 */
	public void efeitoDeslocamentosNoVetorDeForcas(double f[]){
		for(int i=0;i<3*this.numeroDeNos;i++){
			for(int j=0;j<3*this.numeroDeNos;j++){
				if((RodarPrograma.getMalha().getFixo()[j])||RodarPrograma.getMalha().getLigado()[j]){
					f[i]-=this.kGlobal[i][j]*this.deslocamentoFixo[j];
				}	
			}
		}
	}
	
	/**
	 * For each linked degree of freedom j, its column is added to column j-2 scaled by getM(j).
	 * Unless j-1 is fixed, it is also added to column j-1 scaled by the tangent. Column j itself
	 * stays and is later dropped as a skipped entry. j must be at least 2.
	 */
	public void efeitoDeslocamentoLigado(){
		for(int i=0;i<3*this.numeroDeNos;i++){
			for(int j=0;j<3*this.numeroDeNos;j++){
				if(RodarPrograma.getMalha().getLigado()[j]){
					if(RodarPrograma.getMalha().getFixo()[j-1]){
						this.kGlobal[i][j-2]+=this.kGlobal[i][j]*RodarPrograma.getMalha().getM(j);	
					}else{
						this.kGlobal[i][j-1]+=this.kGlobal[i][j]*RodarPrograma.getMalha().getTangente();
						this.kGlobal[i][j-2]+=this.kGlobal[i][j]*RodarPrograma.getMalha().getM(j);
					}
				}
			}
		}
	}
	
	public void efeitoDoAtritoSuperficial(double f[]){
		for(int iEl=0;iEl<this.numeroDeElementos;iEl++){
			if(RodarPrograma.getMalha().getElementoLigado()[iEl]){
				this.fLimiteX=RodarPrograma.getDeformacaoPlastica().getfLimiteX()[iEl];
				this.fLimiteY=RodarPrograma.getDeformacaoPlastica().getfLimiteY()[iEl];
				// The first eight vertices of the element, with three coordinates each, form the
				// face passed to forcaSuperficie.
				double face[][]=new double [8][3];
				double forcaNoX[]=new double[8];
				double forcaNoY[]=new double[8];
				for(int d=0;d<3;d++){
					face[0][d]=elemento[iEl].getVertices()[0][d];
				}
				for(int d=0;d<3;d++){
					face[1][d]=elemento[iEl].getVertices()[1][d];
				}
				for(int d=0;d<3;d++){
					face[2][d]=elemento[iEl].getVertices()[2][d];
				}
				for(int d=0;d<3;d++){
					face[3][d]=elemento[iEl].getVertices()[3][d];
				}
				for(int d=0;d<3;d++){
					face[4][d]=elemento[iEl].getVertices()[4][d];
				}
				for(int d=0;d<3;d++){
					face[5][d]=elemento[iEl].getVertices()[5][d];
				}
				for(int d=0;d<3;d++){
					face[6][d]=elemento[iEl].getVertices()[6][d];
				}
				for(int d=0;d<3;d++){
					face[7][d]=elemento[iEl].getVertices()[7][d];
				}
				elemento[iEl].forcaSuperficie(face,this.fLimiteX,forcaNoX);
				elemento[iEl].forcaSuperficie(face,this.fLimiteY,forcaNoY);
				// k/3 is the node of the element's first local degree of freedom, since each node
				// has three.
				int k= elemento[iEl].getDirecaoGlobal()[0];
				if(RodarPrograma.getMalha().getNoInferior()[k/3]){
					// Local indices 3m and 3m+1 are the x and y entries of local node m, so here
					// local nodes 0 to 7 get the friction and the z entries get none.
					f[elemento[iEl].getDirecaoGlobal()[0]]+=forcaNoX[0];
					f[elemento[iEl].getDirecaoGlobal()[1]]+=forcaNoY[0];
					f[elemento[iEl].getDirecaoGlobal()[3]]+=forcaNoX[1];
					f[elemento[iEl].getDirecaoGlobal()[4]]+=forcaNoY[1];
					f[elemento[iEl].getDirecaoGlobal()[6]]+=forcaNoX[2];
					f[elemento[iEl].getDirecaoGlobal()[7]]+=forcaNoY[2];
					f[elemento[iEl].getDirecaoGlobal()[9]]+=forcaNoX[3];
					f[elemento[iEl].getDirecaoGlobal()[10]]+=forcaNoY[3];
					f[elemento[iEl].getDirecaoGlobal()[12]]+=forcaNoX[4];
					f[elemento[iEl].getDirecaoGlobal()[13]]+=forcaNoY[4];
					f[elemento[iEl].getDirecaoGlobal()[15]]+=forcaNoX[5];
					f[elemento[iEl].getDirecaoGlobal()[16]]+=forcaNoY[5];
					f[elemento[iEl].getDirecaoGlobal()[18]]+=forcaNoX[6];
					f[elemento[iEl].getDirecaoGlobal()[19]]+=forcaNoY[6];
					f[elemento[iEl].getDirecaoGlobal()[21]]+=forcaNoX[7];
					f[elemento[iEl].getDirecaoGlobal()[22]]+=forcaNoY[7];
				}else{
					// Otherwise local nodes 12 to 19 receive it; for example, forcaNoX[5] goes to
					// local index 51, which is node 17.
					f[elemento[iEl].getDirecaoGlobal()[36]]+=forcaNoX[0];
					f[elemento[iEl].getDirecaoGlobal()[37]]+=forcaNoY[0];
					f[elemento[iEl].getDirecaoGlobal()[39]]+=forcaNoX[1];
					f[elemento[iEl].getDirecaoGlobal()[40]]+=forcaNoY[1];
					f[elemento[iEl].getDirecaoGlobal()[42]]+=forcaNoX[2];
					f[elemento[iEl].getDirecaoGlobal()[43]]+=forcaNoY[2];
					f[elemento[iEl].getDirecaoGlobal()[45]]+=forcaNoX[3];
					f[elemento[iEl].getDirecaoGlobal()[46]]+=forcaNoY[3];
					f[elemento[iEl].getDirecaoGlobal()[48]]+=forcaNoX[4];
					f[elemento[iEl].getDirecaoGlobal()[49]]+=forcaNoY[4];
					f[elemento[iEl].getDirecaoGlobal()[51]]+=forcaNoX[5];
					f[elemento[iEl].getDirecaoGlobal()[52]]+=forcaNoY[5];
					f[elemento[iEl].getDirecaoGlobal()[54]]+=forcaNoX[6];
					f[elemento[iEl].getDirecaoGlobal()[55]]+=forcaNoY[6];
					f[elemento[iEl].getDirecaoGlobal()[57]]+=forcaNoX[7];
					f[elemento[iEl].getDirecaoGlobal()[58]]+=forcaNoY[7];
				}
			}
		}
	}

	/**
	 * Euclidean norm; an empty vector gives 0.
	 */
	public double normaVetor(double v[]){
		double soma=0;
		for(int i=0;i<v.length;i++){
			soma+=v[i]*v[i];
		}
		return Math.sqrt(soma);
	}
	
	public int[] getSkip() {
		return skip;
	}

	/**
	 * Returns the reduced matrix over free degrees of freedom, not the assembled global one, and
	 * it is null until contornoEssencial runs.
	 */
	public double[][] getMatrizK(){
		return this.kContorno;
	}
	
	public double[] getVetorForcas(){
		return this.fContorno;
	}
	
	public double[] getResiduo(){
		return this.residuo;
	}
	
	public ElementoQuadratico[] getElemento() {
		return this.elemento;
	}

	public double[] getFGlobal() {
		return this.fGlobal;
	}
	
	public double[] getFCorrigida() {
		return this.forcaCorrigida;
	}

}
