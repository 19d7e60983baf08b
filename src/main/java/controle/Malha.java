/*
 * Builds and updates a structured mesh of 20-node hexahedral elements over half the strip width,
 * and keeps per-degree-of-freedom flags for fixed and tool-driven nodes. The constructor sizes
 * everything from the reader's parameters. Coordinates, connectivity and supports are then set by
 * separate calls, and determinacaoCoordenadasDosNos(false) needs conectividade built first because
 * it calls elementoLigado. Each step, setDeslocamento tests top and bottom surface nodes against
 * two planes, pulls penetrating nodes back onto them and prescribes a z step for touching nodes.
 * dimensionamentoSkip then resizes skip to the count of fixo or ligado entries.
 */
package controle;

public class Malha 
{
    /**
     * numParcialNos is scratch storage that each calculoNosCamada call overwrites, so it must be
     * read right after the call that set it.
     */
    private int numParcialNos,numeroDeNos,numeroDeElementos;
	private int nE,nL,nP;
	/**
	 * Allocated by dimensionamentoSkip with one slot per fixo or ligado degree of freedom; this
	 * class leaves its entries zero.
	 */
	public int[] skip;
    private int[][] conectividade,direcoes;
    private double[][] nos,nosInicio;
    
    public double[] deslocamentoFixo;

    private double largura;
	private double espessura = Principal.getLeitor().getEspessura();
	private double profundidade;
    private double tangente,m0,m1,deltaPasso,inc,deltaPassoAnt;
    private double XS,YS,ZS;
	
	/**
	 * contato, noSuperior and noInferior are indexed by node, while fixo and ligado are indexed by
	 * degree of freedom 3*node+direction.
	 */
	private boolean[] fixo,ligado,elemento,contato,noSuperior,noInferior;
	
	public Malha()
	{
		// Width and width layer count are halved, so x spans largura with nL elements across it.
		largura=Principal.getLeitor().getLargura()/2;
		profundidade=Principal.getLeitor().getArco();
		nE=Principal.getLeitor().getCamadasEspessura();
		nL=Principal.getLeitor().getCamadasLargura()/2;
		nP=Principal.getLeitor().getCamadasProfundidade();
		tangente=Principal.getLeitor().getDeltaH()/profundidade/2;
		m0=Principal.getLeitor().getM0();
		m1=Principal.getLeitor().getM1();
		
		determinacaoNumeroDeElementosENos();
		dirichlet();
	}
	
	public void determinacaoNumeroDeElementosENos()
	{
		numeroDeElementos=nE*nL*nP;

		elemento=new boolean[numeroDeElementos];
		
		// Node count is built by stacking: elements sharing 8 nodes across width, then rows
		// sharing 5nL+3 across thickness, then slabs sharing (3nL+2)nE+2nL+1 across depth. With
		// nL=2 and nE=nP=1 the three steps give 12*2+8=32, 19+13=32 and 32 nodes.
		int nosElemento=20,nosComunsElementos=8;
		calculoNosCamada(nosElemento,nosComunsElementos,nL);
		int nosComunsEspessura=5*nL+3;
		calculoNosCamada(numParcialNos,nosComunsEspessura,nE);
		int nosComunsProfundidade=(3*nL+2)*nE+2*nL+1;
		calculoNosCamada(numParcialNos,nosComunsProfundidade,nP);
		numeroDeNos=numParcialNos;
		nos=new double[numeroDeNos][3];
		nosInicio=new double[numeroDeNos][3];
	}
	
	public void dirichlet()
	{
		fixo=new boolean[3*numeroDeNos];
		ligado=new boolean[3*numeroDeNos];
		deslocamentoFixo=new double[3*numeroDeNos];
		contato=new boolean[3*numeroDeNos];
		noSuperior=new boolean[3*numeroDeNos];
		noInferior=new boolean[3*numeroDeNos];
		for(int i=0;i<deslocamentoFixo.length;i++)
		{
		    deslocamentoFixo[i]=0;
		    fixo[i]=false;
		   ligado[i]=false;
		   contato[i]=false;		
		}		
	}
	
	public void determinacaoCoordenadasDosNos(boolean inicio)
	{
		if(inicio)
		{
			int iAcumulado=0;
			// Planes k=0..2nP step y down by profundidade/(2nP). Even planes hold 2nE+1 rows
			// alternating 2nL+1 and nL+1 nodes, and odd planes hold nE+1 rows of nL+1. Node
			// numbering follows this loop order, which the connectivity formulas rely on.
			for(int k=0;k<2*nP+1;k++)
			{
				for(int j = 0;j <limites(k,nE)+1 ;j++)
				{
					for(int i=0;i<limites(k,j,nL)+1;i++)
					{
						nos[i+iAcumulado][0]=Principal.getLeitor().getPontoInicial()[0]+i*largura/limites(k,j,nL);
						nos[i+iAcumulado][2]=Principal.getLeitor().getPontoInicial()[1]+j*espessura/limites(k,nE);
						
						if(nos[i+iAcumulado][2]>=espessura/2 -0.01)
							noSuperior[i+iAcumulado]=true;
					
						if(nos[i+iAcumulado][2]<=-espessura/2+0.01)
							noInferior[i+iAcumulado]=true;   
									  
						nos[i+iAcumulado][1]=Principal.getLeitor().getPontoInicial()[2]-k*profundidade/2/nP; 
					}
					iAcumulado+=limites(k,j,nL)+1;
				}
			}
			coordenadasIniciais();	
		}
		else
		{
			// elementoLigado and dimensionamentoSkip run once after this loop, inside the else,
			// despite their indentation.
			for(int v=0;v<numeroDeNos;v++)
				for(int d=0;d<3;d++)
					nos[v][d]+=RodarPrograma.getDeformacaoPlastica().getDeslocamentoAcumulado()[3*v+d];
					elementoLigado();
		            dimensionamentoSkip();
		}	 
	}
	
	public void determinacaoDasConectividades()
	{
	    conectividade=new int[numeroDeElementos][Principal.getLeitor().getNumVertices()];
	    // Nodes in one even plane plus one odd plane, i.e. one depth slab; with nL=nE=1 it is
	    // 8+4=12.
	    int numeroBase=(3*nL+2)*nE+2*nL+1+(nL+1)*(nE+1);
	    
	    for(int iEl=0;iEl<numeroDeElementos;iEl++)
	    {
		    // With nL=nE=nP=1, nodes 0-7 lie in plane k=0, 8-11 in k=1 and 12-19 in k=2. Element 0
		    // gets 12,13,14,9,2,1,0,8, then 15,16,4,3, then 17,18,19,11,7,6,5,10.
		    int n0=numeroBase*(1+iEl/(nL*nE));
			int IDLinha=iEl%(nL*nE)/nL;

		    conectividade[iEl][0]=n0+2*(iEl%(nL))+(3*nL+2)*IDLinha;
		    conectividade[iEl][1]=conectividade[iEl][0]+1;
		    conectividade[iEl][2]=conectividade[iEl][0]+2;	
		    conectividade[iEl][3]=n0-numeroBase+(3*nL+2)*nE+2*nL+1+IDLinha+(iEl%(nL*nE))+1;
		    conectividade[iEl][4]=conectividade[iEl][2]-numeroBase;
		    conectividade[iEl][5]=conectividade[iEl][4]-1;
		    conectividade[iEl][6]=conectividade[iEl][4]-2;
		    conectividade[iEl][7]=conectividade[iEl][3]-1;
		    
		    conectividade[iEl][8]=n0+2*nL+1+(iEl%nL)+IDLinha*(3*nL+2);
		    conectividade[iEl][9]=conectividade[iEl][8]+1;
		    conectividade[iEl][10]=conectividade[iEl][9]-numeroBase;
		    conectividade[iEl][11]=conectividade[iEl][10]-1;
		    
		    conectividade[iEl][12]=conectividade[iEl][0]+3*nL+2;
            conectividade[iEl][13]=conectividade[iEl][12]+1;
            conectividade[iEl][14]=conectividade[iEl][12]+2;
            conectividade[iEl][15]=n0-(1+nL)*(1+nE)+(iEl%(nL))+(1+IDLinha)*(1+nL)+1;
            conectividade[iEl][16]=conectividade[iEl][14]-numeroBase;
		    conectividade[iEl][17]=conectividade[iEl][16]-1;
		    conectividade[iEl][18]=conectividade[iEl][16]-2;
		    conectividade[iEl][19]=conectividade[iEl][15]-1;     
	    }
	    	    
	    // Maps local DOF 3j+k to global DOF 3*node+k for assembly.
	    direcoes=new int[numeroDeElementos][3*Principal.getLeitor().getNumVertices()];
	    for(int iEl=0;iEl<numeroDeElementos;iEl++)
	    	for(int j=0;j<Principal.getLeitor().getNumVertices();j++)
	    	    for(int k=0;k<3;k++)
		    		direcoes[iEl][3*j+k]=3*conectividade[iEl][j]+k;
	}
	
	public void nosComDeslocamentoZerado()
	{
		int acumuladoLargura=0;
		// Fixes x at the last node of each row. The first row ends at index 2nL (zero flag), then
		// each row length is added; with nL=1 this gives nodes 2, 4 and 7 in plane 0, then 9 and
		// 11.
		for(int k=0;k<2*nP+1;k++)
		{	
			for(int j=0;j<=limites(k,nE);j++)
			{
				fixo[3*(acumuladoLargura+incremento(k,j,nL,true))]=true;
			    acumuladoLargura+=incremento(k,j,nL,true);
			}
		}
		
		// numParcialNos becomes the node count of one even plane, so incremento is the first node
		// of plane k=2nP. Every node there gets y fixed, e.g. nodes 12-19 for nL=nE=nP=1.
		calculoNosCamada(5*nL+3,2*nL+1,nE);
		int incremento=numeroDeNos-numParcialNos;
		int acumulado=0;
		
		for(int j=0;j<=2*nE;j++)
		{
			for(int i=0;i<=limites(j,nL);i++)
				fixo[3*(i+incremento+acumulado)+1]=true;
				acumulado+=limites(j,nL)+1;
		}
		
		dimensionamentoSkip();
	}
	
	public void dimensionamentoSkip()
	{						
		int k=0;
		for(int i=0;i<3*numeroDeNos;i++)
			if(fixo[i]||ligado[i])
			k++;
		skip=new int[k];		
	}
	
	public void setDeslocamento()
	{  
		deltaPasso=Principal.getLeitor().getPasso()*RodarPrograma.getDeformacaoPlastica().getNumeroPasso();
		// deltaPassoAnt is the total travel before this step, and it shifts both plane intercepts.
		deltaPassoAnt=deltaPasso-Principal.getLeitor().getPasso();
		inc=Principal.getLeitor().yMesaSup()+Principal.getLeitor().getDeltaH()/2-deltaPassoAnt;
		
		double[] deltaX,deltaY,deltaZ;
		
		deltaX=new double[3*numeroDeNos];
		deltaY=new double[3*numeroDeNos];
		deltaZ=new double[3*numeroDeNos];
		int acumulado=0;		
		
		for(int k=0;k<=2*nP;k++)
			for(int j=0;j<=limites(k,nE);j++)
			{
				for(int i=0;i<=limites(k,j,nL);i++)
				{
					// Each delta array fills only its own component slot; the other slots stay
					// zero.
					deltaX[3*(i+acumulado)]=RodarPrograma.getDeformacaoPlastica().getDeslocamentoAcumulado()[3*(i+acumulado)];
					deltaY[3*(i+acumulado)+1]=RodarPrograma.getDeformacaoPlastica().getDeslocamentoAcumulado()[3*(i+acumulado)+1];
					deltaZ[3*(i+acumulado)+2]=RodarPrograma.getDeformacaoPlastica().getDeslocamentoAcumulado()[3*(i+acumulado)+2];
					if(noSuperior[i+acumulado])
					{
						primeiroContatoSuperior(deltaX[3*(i+acumulado)],deltaY[3*(i+acumulado)+1],deltaZ[3*(i+acumulado)+2],i+acumulado);
						if(contato[i+acumulado])
						{
							// Touching top nodes get a z step of -passo and bottom nodes +passo.
							// ligado makes dimensionamentoSkip count them.
							deslocamentoFixo[3*(i+acumulado)+2]=-Principal.getLeitor().getPasso();
							ligado[3*(i+acumulado)+2]=true;
						}
					}
					if(noInferior[i+acumulado])
					{
						primeiroContatoInferior(deltaX[3*(i+acumulado)],deltaY[3*(i+acumulado)+1],deltaZ[3*(i+acumulado)+2],i+acumulado);
						if(contato[i+acumulado])
						{
							deslocamentoFixo[3*(i+acumulado)+2]=Principal.getLeitor().getPasso();
							ligado[3*(i+acumulado)+2]=true;
						}
					}
				}		   
				acumulado+=incremento(j,k,nL,false);
			}
			
		dimensionamentoSkip();	
	}
	
	public void primeiroContatoInferior(double dx,double dy,double dz,int j)
	{
		// Bottom plane y/Y+z/Z1=1, with both intercepts moving with deltaPassoAnt.
		double Z1=-espessura/2+deltaPassoAnt;
		double Y=Z1*tangente;
		double x0=nos[j][0],y0=nos[j][1],z0=nos[j][2];
		
		double residuo=y0/Y+z0/Z1-1,k;
		
		if(Math.abs(residuo)<0.01)
		{
			contato[j]=true;
		}

		// With no displacement k stays 0, so a penetrating node is marked in contact without
		// moving.
		if(dx==0&&dy==0&&dz==0)
			k=0;
		else
			k=(Z1*y0+Y*z0-Z1*Y)/(Z1*dy+Y*dz);
							
		if(residuo>=0)
		{
			nos[j][0]=x0-k*dx;
			nos[j][1]=y0-k*dy;
			nos[j][2]=z0-k*dz;
			contato[j]=true;
		}		
	}
	
	public void primeiroContatoSuperior(double dx,double dy,double dz,int j)
	{	    
		// zEixo must run first because yEixo and xEixo divide by ZS.
		zEixo(j);
		yEixo(j);
		xEixo(j);
		
		double x0=nos[j][0],y0=nos[j][1],z0=nos[j][2];
		
		// The intercept form reduces to z = ZS + m*x + tangente*y, so residuo is (z minus that
		// height)/ZS.
		double residuo=x0/XS+y0/YS+z0/ZS-1,k;
		
		if(Math.abs(residuo)<0.01)
		{
			contato[j]=true;
		}
		else
		{
			if(dx==0&&dy==0&&dz==0)
				k=0;
			else
				k=residuo/(dx/XS+dy/YS+dz/ZS);
			
			if(residuo>=0)
			{
				nos[j][0]=x0-k*dx;
				nos[j][1]=y0-k*dy;
				nos[j][2]=z0-k*dz;
				contato[j]=true;
			}
		}
	}
	
	public void elementoLigado()
	{
		int i;
		for(int iEl=0;iEl<numeroDeElementos;iEl++)
		{
			for(i=0;i<20;i++)
			{
				// An element counts as driven if any of its 20 nodes has a ligado z DOF;
				// limiteAtrito then updates its surface nodes.
				if(ligado[3*conectividade[iEl][i]+2])
				{
					elemento[iEl]=true;
					limiteAtrito(iEl);
					break;
				}
				else
				{
					elemento[iEl]=false;
				}
			}
		}
	}
	
	public void xEixo(int j)
	{
		if(getM(3*j)!=0)
			XS=-ZS/getM(3*j);
		else
			// A tool face with no slope in x: x/XS drops out of the plane.
			XS=Double.POSITIVE_INFINITY;
	}
	
	public void yEixo(int j)
	{
		YS=-ZS/tangente;
	}
	
	public void zEixo(int j)
	{
		// Three x bands, matching getM's bands, choose the plane's z intercept.
		if(nos[j][0]>-Principal.getLeitor().getLVertice()/2)
		{
			ZS=Principal.getLeitor().getProfundidadeCanal()+inc;
		}
		else if(nos[j][0]>-Principal.getLeitor().getLarguraCanal()/2)
		{
			ZS=Principal.getLeitor().getLarguraCanal()/2*getM(3*j)+inc;
		}
		else
		{
			ZS=inc;
		}
	}
	
	public void calculoNosCamada(int quantidade,int repetido,int numCamadas)
	{
		// numCamadas copies of quantidade nodes, each sharing repetido with its neighbour:
		// (20-8)*2+8=32.
		numParcialNos=(quantidade-repetido)*numCamadas+repetido;
	}

	
	public int limites(int m,int n,int p)
	{
		// Gives the last node index in a row: 2p on even rows of even planes, p otherwise.
		if(m%2==0)
		{
			if(n%2==0)
				return 2*p;
			else 
				return p;
		}
		else
			return p;
	}
	
	public int limites(int n,int p)
	{
		if(n%2==0)
			return 2*p;
		else 
			return p;
	}
	
	public int incremento(int m,int n,int p,boolean zero)
	{
		if(m%2==0)
		{
			// Row length, except that the first row of plane 0 with zero set gives 2p, its last
			// index.
			if(n==0&&m==0&&zero)
				return 2*p;
			else if(n%2==0)
				return 2*p+1;
		    else 
		    	return p+1;
		}
		else
			return p+1;
	}
	
	public int incremento(int n,int p)
	{
		if(n==0)
		{
			// Even-plane node count less 2p+1 for n=0 or 2p for other even n; odd n gives
			// (p+1)(nE+1)-p.
			calculoNosCamada(5*p+3,2*p+1,nE);
			return numParcialNos-(2*p+1);
		}
		else if(n%2==0)
		{
			calculoNosCamada(5*p+3,2*p+1,nE);
			return numParcialNos-2*p;
		}
		else 
			return (p+1)*(nE+1)-p;
	}
	
	public int incremento(int n)
	{
		if(n%2==0)
		{
		    // Nodes in one even plane for even n, in one odd plane for odd n.
		    calculoNosCamada(5*nL+3,2*nL+1,nE);
	    	return numParcialNos;
		}
		else
			return (nL+1)*(nE+1);
	}
		
	public void limiteAtrito(int iEl)
	{
						
		for(int d=0;d<20;d++)
		{
			// Surface nodes of a driven element have x freed when the element slides in x and the
			// node's x is negative; otherwise x is fixed.
			if(noInferior[conectividade[iEl][d]]||noSuperior[conectividade[iEl][d]])
			{
				if(RodarPrograma.getDeformacaoPlastica().getDeslizamentoX()[iEl]&&nos[conectividade[iEl][d]][0]<0)
					fixo[3*conectividade[iEl][d]]=false;
				else
					fixo[3*conectividade[iEl][d]]=true;
			}
		}
		
	}
	
	public int getNumeroDeNos()
	{
		return numeroDeNos;
	}
	
	public int getNumeroDeElementos()
	{
		return numeroDeElementos;
	}

	public double[][] getCoordenadasNos()
	{
	    return nos;
	}
	
	public void  coordenadasIniciais()
	{
		// Element-wise copy, so later updates to nos leave nosInicio at the starting geometry.
		for(int i=0;i<numeroDeNos;i++)
			for(int j=0;j<3;j++)
			nosInicio[i][j]=nos[i][j];
	}
	
	public double[][] getNosInicio()
	{
		return nosInicio;
	}
	
	public int[][] getConectividade()
	{
		return conectividade;
	}
	
	public int[][] getDirecoes()
	{
		return direcoes;
	}
	
	public double[] getDeslocamentoFixo()
	{
		return deslocamentoFixo;
	}
	
	public boolean[] getFixo()
	{
		return fixo;
	}
	
	public boolean[] getLigado()
	{
		return ligado;
	}
	
	public int getnumCamadasLargura()
	{
		return nL;
	}
	
	public int getnumCamadasEspessura()
	{
		return nE;
	}
	
	public int getnumCamadasProfundidade()
	{
		return nP;
	}
	
	public double getLargura()
	{
		return largura;
	}
	
	public double getEspessura()
	{
		return espessura;
	}
	public double getProfundidade()
	{
		return profundidade;
	}
	
	public int[] getSkip()
	{
		return skip;
	}
	
	public double getTangente()
	{
		return tangente;
	}
	
	/**
	 * Takes a DOF index and divides by 3. Non-top nodes and those beyond the channel get slope 0.
	 */
	public double getM(int j)
	{
		if(noSuperior[j/3])
		{
			if(nos[j/3][0]>-Principal.getLeitor().getLVertice()/2)
				return m1;
			else if(nos[j/3][0]>-Principal.getLeitor().getLarguraCanal()/2)
				return m0;
			else
				return 0; 	
		}
		else
			return 0;
	}
	
	public boolean[] getElementoLigado()
	{
		return elemento;
	}
	
	public boolean[] getNoSuperior()
	{
		return noSuperior;
	}
	
	public boolean[] getNoInferior()
	{
		return noInferior;
	}
}
